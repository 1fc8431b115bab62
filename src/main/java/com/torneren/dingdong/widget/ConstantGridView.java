/*
 * A GridView that measures itself tall enough to lay out every row instead of scrolling inside a
 * limited height.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ConstantGridView extends GridView {


    public ConstantGridView(Context context) {
        this(context, null);
    }

    public ConstantGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstantGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits: MeasureSpec keeps the mode in the top
     * two bits, so a size must fit in the lower 30 bits. AT_MOST lets the grid take its full
     * content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，完整展开所有条目
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
