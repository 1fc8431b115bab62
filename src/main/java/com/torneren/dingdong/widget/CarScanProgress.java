/*
 * Draws the ImageView's drawable fitted and centred, then a scan-line bitmap over it. startScan
 * and stopScan control a repaint loop that runs every 150 ms. The fitted drawable is kept through
 * a weak reference, so its bounds are recomputed only after it has been collected. getBitmapCover
 * returns a black mask starting at showHeight and lowers showHeight on each call. Because onDraw
 * places the scan line at showHeight times the height, calls to getBitmapCover also move the line
 * upward.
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

public class CarScanProgress extends ImageView {
    private Xfermode xfermode;
    private Drawable image;
    private Canvas drawCanvas;
    private Bitmap scanLine;
    /**
     * Fraction of the view height where the scan line and the mask top sit. Starting at 1.04 puts
     * the line just below the bottom edge, and the first getBitmapCover call brings it to 1.00.
     */
    private float showHeight = 1.04f;
    private boolean isStop = false;
    private Paint mPaint;
    private Matrix matrix;
    private Rect mRect;
    /**
     * Screen density; onDraw divides the drawable's intrinsic size by it before fitting.
     */
    private float scale;
    private WeakReference<Bitmap> mWeakScanLine;
    private WeakReference<Drawable> mWeakImage;
    /**
     * Integer scale factor for the scan line, from integer division: a 1080 px view and a 500 px
     * line give 2, not 2.16.
     */
    private int scale_line;

    public CarScanProgress(Context context) {
        this(context, null);
    }

    public CarScanProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public CarScanProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRect = new Rect();
        scale = getResources().getDisplayMetrics().density;
    }

    /**
     * The first tick runs after 10 ms. Each tick invalidates and re-posts itself for 150 ms later,
     * for as long as isStop stays false.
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

    /**
     * Nothing is removed from the queue here; the pending tick sees the flag and simply stops
     * re-posting.
     */
    public void stopScan() {
        isStop = true;
    }


    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        image = mWeakImage == null ? null : mWeakImage.get();
        if (image == null) {
            System.out.println("draw");
            image = getDrawable();
            // Example: a 600x300 intrinsic drawable at density 2 becomes 300x150. In a 900x600
            // view the width scale is 3 and the height scale is 4; the smaller, 3, gives 900x450
            // with left 0 and top 75.
            int imageW = (int) (image.getIntrinsicWidth() /scale);
            int imageH = (int) (image.getIntrinsicHeight() / scale);
            float widthScale = getWidth() * 1.0f / imageW;
            float heightScale = getHeight() * 1.0f / imageH;
            // This local scale shadows the density field for the rest of this block only.
            float scale = Math.min(widthScale, heightScale);
            imageW = (int) (imageW * scale);
            imageH = (int) (imageH * scale);
            int left = (getWidth() - imageW) /2;
            int top = (getHeight() - imageH) /2;
            image.setBounds(left, top, imageW + left, imageH + top);
            mWeakImage = new WeakReference<>(image);
        }
        // A fresh view-sized bitmap is made every frame, drawn to the screen canvas, then
        // recycled.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bitmap);
        image.draw(drawCanvas);

        mPaint.reset();
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();

        Bitmap scanLineDraw = mWeakScanLine == null ? null : mWeakScanLine.get();
        scanLine = scanLineDraw;
        // A new matrix is created whenever the scan line is decoded, so the translate below starts
        // from only the scale.
        if (scanLine == null || scanLine.isRecycled()) {
            scanLine = BitmapFactory.decodeResource(getResources(), R.drawable.car_scan_line);
            matrix = new Matrix();
            scale_line = getWidth() / scanLine.getWidth();
            matrix.postScale(scale_line, scale_line);
        }

        // The horizontal offset centres the scaled line: (1080 - 2*500)/2 = 40 px. The vertical
        // offset is showHeight times the view height.
        matrix.postTranslate((getWidth()- scale_line * scanLine.getWidth()) / 2 , getHeight() * showHeight);
        canvas.drawBitmap(scanLine, matrix, mPaint);
    }

    /**
     * Drops the offscreen canvas before each redraw, so it is never held between frames.
     */
    @Override
    public void invalidate() {
        drawCanvas = null;
        super.invalidate();
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }


    /**
     * Each call lowers showHeight by about 0.04 and returns a view-sized bitmap that is
     * transparent above showHeight*height and black below it. Once showHeight has gone negative
     * (about 0.00, then -0.04), the next call resets it to 1.00 and returns 0.96, so the sweep
     * repeats.
     */
    public Bitmap getBitmapCover() {
        System.out.println("getBitmapCover");
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        if (showHeight < 0) {
            showHeight = 1.00f;
        }
        showHeight -= 0.04f;
        mRect.left = 0;
        mRect.top = (int) (getHeight() * showHeight);
        mRect.right = getWidth();
        mRect.bottom = getHeight();
        canvas.drawRect(mRect, paint);
        return bitmap;
    }

}
