package adstub;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in helper shared by the three ad network stand-ins: the plain placeholder that a filled ad
 * shows, and the main-thread hand-off with which each network answers a request.
 */
public final class Placeholder {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** Answers a request on the main thread, filled or not as the network stood when asked. */
    public static void answer(boolean filled, Runnable onFilled, Runnable onNotFilled) {
        MAIN.post(filled ? onFilled : onNotFilled);
    }

    /**
     * A solid shape of the requested size in dp (0 or less leaves that side to the layout), with
     * the word Ad.
     */
    public static void fill(TextView view, int color, int widthDp, int heightDp) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinWidth(Math.round(Math.max(widthDp, 0) * density));
        view.setMinHeight(Math.round(Math.max(heightDp, 0) * density));
    }

    public static void release(TextView view) {
        view.setText(null);
        view.setBackground(null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
