/*
 * Paints a grey 270-degree track, the progress arc over it and the percentage; setProgress
 * invalidates, so onDraw repaints.
 */
package in.galravik.beautytips.models.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc filled to the percentage given to setProgress, with the number in its middle.
 */
public class ArcProgress extends View {

    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke and the insets scale with the width: at 240 px wide the stroke is 20 and the
        // bounds run from 20 to 220.
        float stroke = getWidth() / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        // Starting at 135 degrees, measured clockwise from the right, the track leaves its
        // 90-degree gap at the bottom.
        canvas.drawArc(bounds, 135f, SWEEP, false, paint);
        paint.setColor(Color.rgb(0xAD, 0x14, 0x57));
        // Progress 50 sweeps 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(bounds, 135f, SWEEP * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        // The baseline sits a third of the text size below the center, so a 240 px tall view draws
        // 60 px text with its baseline at 140.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
