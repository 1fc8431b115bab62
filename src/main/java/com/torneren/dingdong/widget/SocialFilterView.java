/*
 * A GPUImageView subclass measured as a 16:9 box: a positive width turns both specs into EXACTLY
 * with height width / 16 * 9.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torneren.dingdong.gpuimage.view.GPUImageView;

public class SocialFilterView extends GPUImageView {
	
	public SocialFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialFilterView(Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0) {
			// Integer division first: width 720 gives 45 * 9 = 405.
			int height = width / 16 * 9;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
