/*
 * A Button drawn as a pill: a translucent filled body made of a left half-disc, a center rectangle
 * and a right half-disc, an opaque border along its outline, and white text centered. The text
 * bounds are measured once in the constructor and are used both to size the view in onMeasure and
 * to place the text in onDraw.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Class that implement semicircle button.
 *
 */
public class SemicircleButton extends Button {
	/**
	 * Sizes in dp; the constructor rounds them to pixels, e.g. 12 dp at density 2.0 becomes 24 px.
	 */
	private static final int BORDER_DEFAULT = 1;
	private static final int TEXT_PADDING = 12;

	private int borderWidth;
	private Paint borderPaint;
	private Paint backgroundPaint;
	private Paint textPaint;
	private Rect backgroundRect;
	private RectF circleRect;
	private Rect textBound;
	private int textPadding;

	public SemicircleButton(Context context) {
		this(context, null);
	}

	public SemicircleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SemicircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		float scale = context.getResources().getDisplayMetrics().density;
		// convert the dp to pixels
		borderWidth = (int) (BORDER_DEFAULT * scale + 0.5f);
		textPadding = (int) (TEXT_PADDING * scale + 0.5f);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		borderPaint.setColor(Color.rgb(33, 98, 132));

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		// Same color as the border, with alpha 70 of 255.
		backgroundPaint.setColor(Color.argb(70, 33, 98, 132));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);

		// Pre allocate object to prevent redraw memory allocation
		backgroundRect = new Rect();
		circleRect = new RectF();

		// Get the current text size, and enable anti-aliasing for text
		textPaint.setTextSize(getTextSize());
		textPaint.setAntiAlias(true);

		// Get the current text bound, in order to calculate the size of button.
		textBound = new Rect();
		// Measured from the text at construction time only; later text changes do not update
		// textBound.
		textPaint.getTextBounds(getText().toString(), 0, getText().length(), textBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int height = heightSize;
		// Any mode other than EXACTLY, including AT_MOST, uses the computed size.
		if (heightMode != MeasureSpec.EXACTLY) {
			height = (int) (textBound.height() + getPaddingTop() + getPaddingBottom()) + textPadding * 2;
		}
		// Adds the height to leave room for the two half-discs of radius height / 2; e.g. a 100x20
		// text with no padding and textPadding 24 gives height 68 and width 100 + 68 + 48 = 216.
		int width = (int) (textBound.width() + getPaddingLeft() + getPaddingRight() + height) + textPadding * 2;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw left circle
		circleRect.top = getPaddingTop();
		circleRect.left = getPaddingLeft();
		circleRect.bottom = getHeight() - getPaddingBottom();
		circleRect.right = getHeight() - getPaddingRight();
		// Start -90 with sweep -180 runs counterclockwise from top to bottom, i.e. the left half;
		// useCenter true fills a wedge, false strokes only the arc.
		canvas.drawArc(circleRect, -90, -180, true, backgroundPaint);
		canvas.drawArc(circleRect, -90, -180, false, borderPaint);

		// Draw center rect
		backgroundRect.top = getPaddingTop();
		// Spans between the two circle centers and ignores horizontal padding.
		backgroundRect.left = getHeight() / 2;
		backgroundRect.bottom = getHeight() - getPaddingBottom();
		backgroundRect.right = getWidth() - getHeight() / 2;
		canvas.drawRect(backgroundRect, backgroundPaint);

		// Draw right circle
		circleRect.top = getPaddingTop();
		// Reuses circleRect; bottom keeps the value set for the left circle.
		circleRect.left = getWidth() - getHeight() + getPaddingLeft();
		circleRect.right = getWidth() - getPaddingRight();
		// A positive sweep from -90 covers the right half.
		canvas.drawArc(circleRect, -90, 180, true, backgroundPaint);

		// Draw up and bottom border
		canvas.drawLine(getHeight() / 2, getPaddingTop(), getWidth() - getHeight() / 2, getPaddingTop(), borderPaint);
		canvas.drawLine(getHeight() / 2, getHeight() - getPaddingBottom(), getWidth() - getHeight() / 2,
				getHeight() - getPaddingBottom(), borderPaint);

		// Draw right border
		canvas.drawArc(circleRect, -90, 180, false, borderPaint);

		// Draw the text in the center of semicircle button
		canvas.drawText(getText().toString(), getWidth() / 2 - textBound.width() / 2,
				getHeight() / 2 + textBound.height() / 2, textPaint);
	}

}
