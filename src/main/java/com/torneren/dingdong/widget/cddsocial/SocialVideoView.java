/*
 * Sizes the video view to a 16:9 box from the width it is offered, and leaves measuring to
 * VideoView when that width is zero.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class SocialVideoView extends VideoView {


    public SocialVideoView(Context context) {
        this(context, null);
    }

    public SocialVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // Dividing before multiplying truncates, so a width of 1080 gives 1080 / 16 = 67, then
            // 67 * 9 = 603 rather than 607.
            setMeasuredDimension(width, width / 16 * 9);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
