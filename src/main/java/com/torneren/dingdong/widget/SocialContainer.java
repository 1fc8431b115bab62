/*
 * A RelativeLayout that forces a 16:9 box: when the width spec has a positive size, both specs
 * become EXACTLY with height width / 16 * 9.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SocialContainer extends RelativeLayout {

	public SocialContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SocialContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialContainer(Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0) {
			// Division happens first, e.g. width 1000 gives 62 * 9 = 558 rather than 562.
			int height = width / 16 * 9;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
