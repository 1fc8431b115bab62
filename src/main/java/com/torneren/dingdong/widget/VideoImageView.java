/*
 * Dims a network-loaded image and marks it as a video. The constructor scales the video icon once,
 * to 25 by 31 density-independent pixels. After the superclass draws the image, onDraw covers the
 * whole view with half-transparent black and centers the scaled icon on top.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.torneren.dingdong.R;
import com.android.volley.toolbox.NetworkImageView;

public class VideoImageView extends NetworkImageView {
	private Bitmap mBitmap;
    private Paint mPaint;
    private Rect mRect;

    public VideoImageView(Context context) {
        this(context, null);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Matrix matrix = new Matrix();

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_diary);

        // The casts truncate: at density 2.0 the icon is 50 by 62 pixels, and at 1.5 it is 37 by
        // 46.
        int width = (int) (context.getResources().getDisplayMetrics().density * 25);
        int height = (int) (context.getResources().getDisplayMetrics().density * 31);
        matrix.postScale((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        // The scaled copy replaces the decoded bitmap, so onDraw centers the icon using the scaled
        // size.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

        mPaint = new Paint();

        mRect = new Rect();
        mRect.top = 0;
        mRect.left = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Right and bottom are set on each draw so the overlay follows the current view size; top
        // and left stay zero from the constructor.
        mRect.right = getWidth();
        mRect.bottom = getHeight();
        mPaint.setColor(Color.argb(125, 0, 0, 0));
        canvas.drawRect(mRect, mPaint);

        mPaint.setColor(Color.rgb(255, 255, 255));
        // Integer division centers the icon: a 200-wide view and a 50-wide icon put it at x 75.
        canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, getHeight() / 2 - mBitmap.getHeight() / 2, mPaint);
    }


}
