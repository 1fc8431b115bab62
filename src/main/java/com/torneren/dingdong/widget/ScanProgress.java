/*
 * An ImageView that reveals its drawable from the bottom up, with a scan line riding the edge of
 * the revealed area. startScan posts a runnable that invalidates the view every 150 ms until
 * stopScan sets isStop. Each onDraw draws the drawable into an offscreen bitmap, masks it with the
 * cover from getBitmapCover and then draws the scan-line bitmap. showHeight is shared state:
 * getBitmapCover lowers it every frame and onDraw reads the lowered value to place the line.
 */
package com.torneren.dingdong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torneren.dingdong.R;

import java.lang.ref.WeakReference;

public class ScanProgress extends ImageView{

	/**
	 * DST_IN keeps the destination (the drawn image) only where the source cover is opaque, so
	 * only the black rectangle's area stays visible.
	 */
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	/**
	 * Fraction of the view height where the visible band starts; 1.04 makes the first cover start
	 * at 1.0, which shows nothing.
	 */
	private float showHeight = 1.04f;

	private Paint mPaint;

	private Rect mRect;
	private float scale;

	private Bitmap scanLine;

	// 使用弱引用来提高内存回收频率
	private WeakReference<Bitmap> mWeakScanLine;
	private WeakReference<Drawable> mWeakImage;
	private Matrix matrix;
	private int scale_line;
	private boolean isStop = false;

	private Canvas drawCanvas;

	public ScanProgress(Context context) {
		this(context, null);
	}

	public ScanProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScanProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mRect = new Rect();
		scale = getResources().getDisplayMetrics().density;
	}

	/**
	 * Each call posts its own runnable; the first redraw comes after 10 ms and later ones every
	 * 150 ms.
	 */
	public void startScan() {
		isStop = false;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isStop) {
					invalidate();
					postDelayed(this, 150);
				}
			}
		}, 10);
	}

	public void stopScan() {
		isStop = true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int rawWidth = (int) (drawable.getIntrinsicWidth() / scale);
		int rawHeight = (int) (drawable.getIntrinsicHeight() / scale);

		float scale_width = (getWidth() * 1.0f) / rawWidth;
		float scale_height = (getHeight() * 1.0f) / rawHeight;

		// Fits the drawable inside the view, keeping its aspect ratio, and centers it: for a
		// 600x600 view and a 300x200 raw size, scale is min(2, 3) = 2, giving 600x400 at left 0,
		// top 100.
		float scale = Math.min(scale_width, scale_height);
		int right = (int) (scale * rawWidth);
		int bottom = (int) (scale * rawHeight);

		int left = (getWidth() - right) / 2;
		int top = (getHeight() - bottom) / 2;

		drawable.setBounds(left, top, left + right, top + bottom);

		Bitmap main_bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas main_canvas = new Canvas(main_bitmap);
		drawable.draw(main_canvas);

		mPaint.reset();

		mPaint.setFilterBitmap(false);
		mPaint.setXfermode(xfermode);

		main_canvas.drawBitmap(getBitmapCover(), 0, 0, mPaint);
		// Clears the mask mode so that the scan line at the end is drawn with mPaint unmasked.
		mPaint.setXfermode(null);
		canvas.drawBitmap(main_bitmap, 0, 0, null);
		// 回收图片
		main_bitmap.recycle();

		scanLine = mWeakScanLine == null ? null : mWeakScanLine.get();
		if (scanLine == null || scanLine.isRecycled()) {
			scanLine = BitmapFactory.decodeResource(this.getResources(), R.drawable.car_scan_line);
			matrix = new Matrix();
			// Integer division: a 1000 px view and a 360 px line give a factor of 2, not 2.78.
			scale_line = getWidth() / scanLine.getWidth();
			matrix.postScale(scale_line, scale_line);
		}
		// Centers the scaled line horizontally and puts its top at the cover rectangle's top edge,
		// since getBitmapCover has already updated showHeight for this frame.
		matrix.postTranslate((getWidth() - scale_line * scanLine.getWidth()) / 2, getHeight() * showHeight);
		canvas.drawBitmap(scanLine, matrix, mPaint);
	}

	@Override
	public void invalidate() {
		drawCanvas = null;
		super.invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	public Bitmap getBitmapCover() {
		Bitmap bp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// The wrap check runs before the decrement, so after a negative value the next value is
		// 0.96; the top edge (int)(height * showHeight) moves up each frame, e.g. 0.96 of 500 px
		// gives 480.
		if (showHeight < 0) {
			showHeight = 1f;
		}
		showHeight -= 0.04f;
		mRect.left = 0;
		mRect.top = (int) (getHeight() * showHeight);
		mRect.right = getWidth();
		mRect.bottom = getHeight();

		canvas.drawRect(mRect, paint);
		return bp;
	}
}
