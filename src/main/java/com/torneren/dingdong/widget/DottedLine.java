/*
 * Draws a vertical column of evenly spaced dots down the horizontal centre of the view. The dot
 * radius and spacing are fixed dp values converted to pixels once in the constructor.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedLine extends View {

    private Paint mPaint = new Paint();

    /**
     * 虚线点大小
     */
    private static final int DOT_RADIUS_DEFAULT = 1;

    /**
     * 间距
     */
    private static final int DOT_INTERVAL = 7;

    /**
     * 默认颜色值
     */
    private static final int DOT_COLOR = 0xff5f6367;

    private int radius;

    private int interval;

    public DottedLine(Context context) {
        this(context, null);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adding 1.5 before truncation makes the radius round up by at least one pixel. At density 2
     * the radius is 3 px and the interval 14 px. The paint is not antialiased.
     */
    public DottedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setColor(DOT_COLOR);

        float scale = context.getResources().getDisplayMetrics().density;
        radius = (int) (DOT_RADIUS_DEFAULT * scale + 1.5);
        interval = (int) (DOT_INTERVAL * scale + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots start one interval below the top and stop before the last full interval. Example:
        // height 100 with interval 14 gives 7 steps and 6 dots, at y 14 through 84.
        int pointCount = getHeight() / interval;
        for (int i=1;i<pointCount;i++) {
            canvas.drawCircle(getWidth() / 2, i*interval, radius, mPaint);
        }
    }
}
