// Working replacement for the WaveView library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vessel filled with water up to a level in percent, drawn as two moving sine waves: the
 * one above in front, the one below behind it.
 */
public class WaveView extends View {

    private static final long FRAME_DELAY = 50;

    private int progress;
    private float phase;
    private Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.WHITE, Color.WHITE);
    }

    /**
     * The back wave is drawn half transparent, so two equal colours still show two waves.
     */
    public void setColor(int aboveColor, int belowColor) {
        abovePaint.setColor(aboveColor);
        belowPaint.setColor(belowColor);
        belowPaint.setAlpha(Color.alpha(belowColor) / 2);
        invalidate();
    }

    /**
     * @param progress the water level, 0 (empty) to 100 (full); other values are clamped
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float level = height * (100 - progress) / 100f;
        float amplitude = Math.min(height / 20f, progress == 0 || progress == 100 ? 0 : height / 20f);
        drawWave(canvas, belowPaint, level, amplitude, phase + (float) Math.PI);
        drawWave(canvas, abovePaint, level, amplitude, phase);
        phase += 0.15f;
        if (getVisibility() == VISIBLE && amplitude > 0) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float level, float amplitude, float phase) {
        int width = getWidth();
        path.reset();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        path.lineTo(width, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
