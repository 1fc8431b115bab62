/*
 * ImageView that sets its height from its width in a 16:9 ratio whenever the parent gives a
 * positive width. Otherwise it falls back to the normal ImageView measurement.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SocialImageView extends ImageView {
    public SocialImageView(Context context) {
        this(context, null);
    }

    public SocialImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // The division happens first, in integer math: a width of 1080 gives 1080/16 = 67 and
            // then 603, and any width under 16 gives height 0.
            int height = width / 16 * 9;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
