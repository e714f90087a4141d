package in.galravik.beautytips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.TipRepository;
import com.adcolony.sdk.AdColony;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;
import contentserver.ContentServer;
import in.galravik.ads.AdPreloader;
import in.galravik.ads.AdsManager;
import in.galravik.beautytips.activities.BeautyTipsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as Android does under Robolectric, against the content server replacement that the
 * JVM's http proxy setting points at.
 */
public final class AppHost {

    private static ContentServer server;

    private AppHost() {
    }

    public static void startServer() throws IOException {
        if (server == null) {
            server = ContentServer.start(Integer.getInteger("content.port", 8089), Paths.get("stubs/content"));
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears the static state that an earlier run leaves in this JVM, as a new process would. */
    public static void freshProcess() throws Exception {
        Field field = TipRepository.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AdsManager.setFacebookInitialized(false);
        AdsManager.setInMobiInitialized(false);
        AdsManager.setInMobiEnabled(false);
        AdPreloader.getFbAds().clear();
        AdPreloader.getBannerAds().clear();
        AdPreloader.getFbRetryCount().set(5);
        AdPreloader.getBannerRetryCount().set(5);
        AdPreloader.setFbNativeLoading(false);
        AdPreloader.setFbBannerLoading(false);
        AudienceNetworkAds.errorCode = 0;
        InMobiSdk.noFill = false;
        AdColony.noFill = false;
    }

    public static BeautyTipsActivity launch() {
        return Robolectric.buildActivity(BeautyTipsActivity.class).setup().get();
    }

    /** Runs the main looper, and lets the app's threads work, until the condition holds. */
    public static boolean settle(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void settle(long millis) {
        settle(() -> false, millis);
    }

    public static void acceptTerms() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
    }

    public static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(ViewIds.container);
    }

    /** The texts of the visible views, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, with any dialog over it, into a PNG. */
    public static void writePng(Activity activity, Dialog dialog, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
