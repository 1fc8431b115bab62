/*
 * A VideoView sized as 16:9 from the width: a positive width gives height width / 16 * 9 and skips
 * the parent's measuring.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 比例为16:9的VideoView
 *
 */
public class SocialVideoView extends VideoView {
    /**
     * 初始化方法
     * @param context
     */
    public SocialVideoView(Context context) {
        this(context, null);
    }

    public SocialVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // For width 720: 45 * 9 = 405 px.
            int height = width / 16 * 9;
            setMeasuredDimension(width, height);
        } else {
            // Zero width falls back to VideoView's normal measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
