/*
 * Inflates layout_social_gallery and always measures to a 16:9 shape based on the width offered by
 * the parent.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torneren.dingdong.R;

public class CddMomentPictureView extends RelativeLayout{
    public CddMomentPictureView(Context context) {
        this(context, null);
    }

    public CddMomentPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CddMomentPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_social_gallery, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is (width / 16) * 9 with integer division. For example, 1080 gives 67 * 9 = 603
        // rather than 607. Children are measured with exact specs at that size. A width of 0 falls
        // back to normal measuring.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if(width > 0) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((width / 16) * 9, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, (width / 16) * 9);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
