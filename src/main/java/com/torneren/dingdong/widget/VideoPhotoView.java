/*
 * Shows a video thumbnail. It draws a centered video icon, or a circular pie while a download is
 * in progress, and turns a tap into playback. Callers set the total with setMaxProgress or
 * setMaxProgressIfNull, and setProgress redraws. The setImage overrides keep the current drawable
 * in mDrawable so touches can tint it gray and clear it again. onDraw records the picture bounds
 * that moveOutClickArea checks. On release the view plays a cached path first. Otherwise it
 * ignores the tap while loading, plays a finished local file, or calls the listener.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.service.LruMomentCache;

import java.io.File;

/**
 * 用于有手指触摸效果且类型为video的图片
 *
 */
public class VideoPhotoView extends ImageView {
    private static final String TAG = "VideoPhotoView";

    /**
     * Every constructor overwrites this static value with external storage plus /cdd/, the moment
     * directory name and a slash; the local file path on release is built from it.
     */
    private static String sVideoPath;

    private Paint mPaint;
    /**
     * -1 means no progress has been reported; the ring is drawn only while this is positive and
     * differs from mSumProgress.
     */
    private long mCurProgress = -1;
    private long mSumProgress = -1;
    private String mFileName;
    private Drawable mDrawable;

    /**
     * These bounds are computed in onDraw, so until the first draw they are all zero and nearly
     * any touch counts as outside.
     */
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;

    private Bitmap mBitmap;
    private RectF mRect;

    /**
     * DOWN follows a press inside the picture. INVALID follows a finger that left it, and then
     * only UP or CANCEL is handled until the state returns to IDLE.
     */
    private static final int IDLE = 0;
    private static final int DOWN = 1;
    private static final int INVALID = 2;
    private int mTouchType = IDLE;


    private OnVideoClickListener mListener;

    public interface OnVideoClickListener {
        public void onVideoClick();
    }

    public VideoPhotoView(Context context) {
        this(context, null);
    }

    public VideoPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        sVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/"
                + context.getString(R.string.dir_moment) + "/";

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_diary);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mRect = new RectF();
        mRect.top = 0;
        mRect.left = 0;
    }

    public void setFileName(String name) {
        mFileName = name;
    }

    /**
     * Only the first positive total is kept; setMaxProgress overwrites it unconditionally.
     */
    public void setMaxProgressIfNull(long maxProgress) {
        if (mSumProgress <= 0) {
            mSumProgress = maxProgress;
        }
    }

    public void setMaxProgress(long progress) {
        mSumProgress = progress;
    }

    /**
     * The redraw makes the pie arc show the new value.
     */
    public void setProgress(long progress) {
        mCurProgress = progress;

        invalidate();
    }

    public long getProgress() {
        return mCurProgress;
    }

    /**
     * 设置OnVideoClickListener
     *
     * @param l OnVideoClickListener
     */
    public void setOnVideoClickListener(OnVideoClickListener l) {
        mListener = l;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        // A drawable of its own is kept so setDrawableFilter can tint it and assign it again.
        mDrawable = new BitmapDrawable(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        mDrawable = drawable;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        // getDrawable returns the drawable the superclass has just loaded from the resource.
        mDrawable = getDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float ps = getContext().getResources().getDisplayMetrics().density;

        //计算图片所占的空间，并计算真正的上下左右
        int imgHeight = (mDrawable == null || mDrawable.getIntrinsicWidth() <= 0) ? getHeight()
                : getWidth() * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth();
        // imgHeight assumes the drawable fills the width. A 300x200 drawable in a 600x800 view at
        // density 2 gives imgHeight 400, mTop 200-2=198 and mBottom 198+400+4=602, a margin of one
        // density unit on each side.
        mTop = (int) ((getHeight() - imgHeight) / 2 - 1 * ps);
        mLeft = 0;
        mRight = getWidth();
        mBottom = (int) (mTop + imgHeight + 2 * ps);


        //以宽度的1/6作为圆形进度区域
        int imgSpace = getWidth() / 6;
        // For a 600-wide view, imgSpace is 100, radius 49 and radiusSpace 3, so the pie rect sits
        // 3 pixels inside the ring.
        int radius = (int) (0.98f * imgSpace / 2);
        int radiusSpace = (int) (imgSpace * 0.02f * 1.5f);

        //定义矩形的四个点
        mRect.left = getWidth() / 2 - radius + radiusSpace;
        mRect.top = getHeight() / 2 - radius + radiusSpace;
        mRect.right = getWidth() / 2 + radius - radiusSpace;
        mRect.bottom = getHeight() / 2 + radius - radiusSpace;

        //仅在Video文件下载时显示进度条效果
        if (mCurProgress > 0 && mCurProgress != mSumProgress) {
            //绘制圆形外层
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is 2% of imgSpace, 2 pixels in the example above.
            mPaint.setStrokeWidth(imgSpace * 0.02f);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);

            //画扇形
            int curArc = (int) (1.0f * mCurProgress / mSumProgress * 360);
            // The sweep starts at -90 degrees (12 o'clock) and runs clockwise; progress 250 of
            // 1000 gives 90 degrees.
            canvas.drawArc(mRect, -90f, curArc, true, mPaint);
        } else {
            //绘制图标，如果正在下载中则不显示该图标
            mPaint.setColor(Color.rgb(255, 255, 255));
            // The icon is drawn at its decoded size, and it shows whenever no download is in
            // progress, both before any progress and after completion.
            canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2,
                    getHeight() / 2 - mBitmap.getHeight() / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handlerRet = false;

        // Once a press has left the picture, moves go straight to the superclass until UP or
        // CANCEL.
        if (mTouchType != INVALID || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the picture gets no gray tint and leaves mTouchType as it
                    // was.
                    if (moveOutClickArea(event)) {
                        return super.onTouchEvent(event);
                    }

                    mTouchType = DOWN;
                    setDrawableFilter(Color.GRAY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the picture removes the tint and invalidates the gesture, so the
                    // later UP plays nothing.
                    if (moveOutClickArea(event)) {
                        setDrawableFilter(-1);
                        mTouchType = INVALID;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Log.i("onTouch", "action up");
                    // CANCEL only resets; only an UP that never left the picture acts.
                    if (mTouchType != INVALID && event.getAction() == MotionEvent.ACTION_UP) {
                        if (mListener != null) {
                            String url = LruMomentCache.getInstance(getContext())
                                    .getCachedPath(getContext(), mFileName);
                            // A cached path takes priority over the download state; this break
                            // leaves the switch before the reset below, so mTouchType is not set
                            // back to IDLE here.
                            if (url != null) {
                                setDrawableFilter(-1);
                                playVideo(url);
                                break;
                            } else if (mCurProgress > 0 && mCurProgress != mSumProgress) {//如果当前视频未下载完成，则直接返回不处理
                                Log.i(TAG, "the video is loading");
                            } else if (mCurProgress > 0 && mCurProgress == mSumProgress) { //如果已下载完成，则播放本地文件
                                if (mFileName != null && mFileName.length() > 0) {
                                    // Playback starts only if the file exists; otherwise the tap
                                    // does nothing.
                                    String path = sVideoPath + mFileName;
                                    File file = new File(path);
                                    if (file.exists()) {
                                        playVideo(path);
                                    }
                                } else {
                                    Log.e(TAG, "the video file name is null");
                                }
                            } else {
                                // This branch is reached only when no progress has been reported
                                // (mCurProgress <= 0).
                                mListener.onVideoClick();
                            }
                        } else {
                            Log.i("onTouch", "listener is null");
                        }
                    }
                    mTouchType = IDLE;
                    setDrawableFilter(-1);
                    break;
                default:
                    break;
            }

            // The superclass still receives every event, and its result is what this method
            // returns.
            handlerRet = super.onTouchEvent(event);
        } else {
            handlerRet = super.onTouchEvent(event);
        }


        return handlerRet;
    }

    private void playVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is always video/mp4, whatever the file's extension.
        intent.setDataAndType(Uri.parse("file://" + path), "video/mp4");
        getContext().startActivity(intent);
    }

    private void setDrawableFilter(int color) {
        if (mDrawable != null) {
            // -1 is the clear sentinel, and it is also the int value of opaque white, so white
            // cannot be applied as a tint.
            if (color != -1) {
                mDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                mDrawable.clearColorFilter();
            }

            // Calling the superclass directly bypasses this class's override, so mDrawable is not
            // replaced.
            super.setImageDrawable(mDrawable);
        }
    }

    private boolean moveOutClickArea(MotionEvent event) {
        // The bounds come from the last onDraw and include the margin of one density unit above
        // and below the picture.
        float x = event.getX();
        float y = event.getY();

        //点击位置在整体图片上下左右之外则返回true
        if (y < mTop || y > mBottom || x < mLeft || x > mRight) {
            return true;
        }

        return false;
    }
}
