/*
 * An ImageView whose height is width / 16 * 9 whenever the width spec is positive, whatever the
 * height spec says.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 朋友圈图片比例为16:9的ImageView
 *
 */
public class SocialImageView extends ImageView {
    /**
     * 初始化方法
     * @param context
     */
    public SocialImageView(Context context) {
        this(context, null);
    }

    public SocialImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // For width 1080: 1080 / 16 = 67, times 9 gives 603.
            int height = width / 16 * 9;
            // Sets the size directly, so ImageView's own measuring is skipped in this case.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
