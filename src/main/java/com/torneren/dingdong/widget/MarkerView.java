/*
 * Draws a photo marker for a map. The padding sets the photo area, and onDraw paints a white
 * rectangle that extends half the left padding past that area before ImageView draws the photo.
 * When the count is above one, a red circle showing the count is drawn over the top-right corner.
 * The badge's radius equals the right padding, so the larger top and right padding leave room for
 * it.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Map marker for a journey's photos: the photo in a white frame, with a round badge in the top
 * right corner that counts the photos taken at that place when there is more than one.
 */
public class MarkerView extends ImageView {

    private int count;
    private Paint framePaint;
    private Paint badgePaint;
    private Paint textPaint;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density + 0.5f);
        // With 6dp at density 2, the padding is 12 px on the left and bottom and 24 px on the top
        // and right.
        setPadding(padding, padding * 2, padding * 2, padding);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(Color.WHITE);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.rgb(0xff, 0x20, 0x45));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame width comes from the left padding alone: a left padding of 12 gives a 6 px
        // white border on every side of the photo.
        int frame = getPaddingLeft() / 2;
        canvas.drawRect(getPaddingLeft() - frame, getPaddingTop() - frame,
                getWidth() - getPaddingRight() + frame, getHeight() - getPaddingBottom() + frame, framePaint);
        super.onDraw(canvas);
        // With one photo or none, no badge is drawn.
        if (count > 1) {
            float radius = getPaddingRight();
            float cx = getWidth() - radius;
            float cy = radius;
            canvas.drawCircle(cx, cy, radius, badgePaint);
            // Moving the baseline down by half of descent plus ascent centers the digits
            // vertically on cy.
            canvas.drawText(String.valueOf(count), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
