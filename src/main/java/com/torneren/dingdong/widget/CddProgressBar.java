/*
 * Draws a grey ring with a filled wedge inside it that starts at 12 o'clock and sweeps clockwise
 * by the progress percentage. onMeasure derives the ring radius and the wedge's bounding rectangle
 * from the smaller side. onDraw reuses one paint, switching it between stroke and fill.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CddProgressBar extends View {
    private static final String TAG = CddProgressBar.class.getSimpleName();

    private static final float DEFAULT_ANNULUS_RATIO = 0.02f;
    private static final float DEFAULT_SIZE_RATIO = 0.2f;

    // paint
    private Paint mPaint;
    private RectF mProgressRect;

    private int mSize;

    private int mRadius;
    /**
     * Percentage from 0 to 100; it is not clamped, so values outside that range go straight into
     * the sweep angle.
     */
    private int mProgress;

    public CddProgressBar(Context context) {
        this(context, null);
    }

    public CddProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CddProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        mProgressRect = new RectF();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(190, 216, 216, 216));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mSize = Math.min(width, height);
        // Example: for a 500 px side the ring radius is 500*0.98/2 = 245 and its stroke is 10 px
        // wide, spanning 240 to 250. The inset delta is 15, so the wedge radius is 230, which
        // leaves a 10 px gap inside the ring.
        mRadius = (int) (mSize * (1 - DEFAULT_ANNULUS_RATIO) / 2);

        int delta = (int) (mSize * DEFAULT_ANNULUS_RATIO * 1.5f);
        // Uses the spec sizes rather than the measured size, centring the rectangle on the same
        // point that onDraw uses for the ring.
        mProgressRect.left = width / 2 - mRadius + delta;
        mProgressRect.top = height / 2 - mRadius + delta;
        mProgressRect.right = width / 2 + mRadius - delta;
        mProgressRect.bottom = height / 2 + mRadius - delta;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mSize * DEFAULT_ANNULUS_RATIO);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // Example: progress 50 gives a 180 degree wedge covering the right half.
        int angle = (int) (mProgress / 100.0f * 360);
        canvas.drawArc(mProgressRect, -90, angle, true, mPaint);
    }
}
