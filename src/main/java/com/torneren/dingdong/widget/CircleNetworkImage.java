/*
 * Displays an image fetched by a Volley ImageLoader, cropped to a circle. setImageUrl and resetUrl
 * store the URL and start a load; onLayout retries it, and detaching cancels it. setImageLoader
 * must be called before a non-empty URL is loaded, because the loader is used without a null
 * check. On each draw, the current drawable is converted to a bitmap and wrapped in a scaled
 * BitmapShader. A circle is then painted with that shader.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class CircleNetworkImage extends ImageView {
    private ImageLoader.ImageContainer mImageContainer;
    private ImageLoader mImageLoader;
    private String mUrl;

    /**
     * Despite its name this holds a diameter; onDraw halves it. For a 200x240 view with 10 px
     * padding, mSize is 200, radius is 190, and the circle has radius 95 centred at (100, 100).
     */
    private int radius;
    private int mSize;
    private int mPadding;

    private BitmapShader bitmapShader;
    private Matrix matrix;
    private Paint bitmapPaint;

    private int mDefaultImageId;
    private int mErrorImageId;

    public CircleNetworkImage(Context context) {
        super(context);
        init();
    }

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleNetworkImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        bitmapPaint = new Paint();
        // 去锯齿
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 固定大小
        mSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Padding is the smallest of the four sides, and the view is forced square using the
        // smaller measured side.
        mPadding = Math.min(Math.min(getPaddingTop(), getPaddingBottom()),
                Math.min(getPaddingLeft(), getPaddingRight()));
        radius = mSize - mPadding;
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setUpShader();
        if (bitmapShader != null) {
            // width / 2 height /2 默认铺满整个画布
            // radius / 2 中心到圆边的距离
            canvas.drawCircle(mSize / 2, mSize / 2, radius / 2, bitmapPaint);
        }
    }

    /**
     * Runs on every draw, so a changed drawable is picked up without extra calls. A null drawable
     * clears the shader, and nothing is drawn.
     */
    private void setUpShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            bitmapShader = null;
            return;
        }

        // 转bitmap
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            int bSize = Math.min(bitmap.getHeight(), bitmap.getWidth());
            // 缩放比例
            float scale = radius * 1.0f / bSize;
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            bitmapPaint.setShader(bitmapShader);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Drawables without a positive intrinsic size yield null; setUpShader then keeps whatever
        // shader was set before.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Bitmaps that are not already BitmapDrawables are rendered at intrinsic size; this
            // also resets the drawable's bounds to that size.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * Forces a new request even when the URL is the one already loaded; setImageUrl skips that
     * case.
     */
    public void resetUrl(String url) {
        mUrl = url;
        loadImageIfNecessary(false, true);
    }

    public void setImageUrl(String url) {
        mUrl = url;
        loadImageIfNecessary(false, false);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * isInLayoutPass is true only when called from onLayout.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass, boolean isReset) {
        int width = getWidth();
        int height = getHeight();

        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        // Before the view has a size, loading is skipped unless both dimensions are wrap_content;
        // onLayout tries again later.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }

        // A request for a different URL, or any reset, cancels the earlier one and shows the
        // default image while the new one loads.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            if (!isReset && mImageContainer.getRequestUrl().equals(mUrl)) {
                return;
            } else {
                mImageContainer.cancelRequest();
                setDefaultImageOrNull();
            }
        }

        mImageContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no error id set, the current image is left unchanged.
                if (mErrorImageId != 0) {
                    setImageResource(mErrorImageId);
                }
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // A cached result delivered during layout is re-posted, so the bitmap is not set
                // while layout is still running.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });

                    return;
                }

                // A response without a bitmap shows the default image until the real bitmap
                // arrives.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                } else if (mDefaultImageId != 0) {
                    setImageResource(mDefaultImageId);
                }
            }
        });

    }

    private void setDefaultImageOrNull() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the container here means a later layout after re-attaching starts a fresh
        // request.
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            mImageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the circle reflects any state-dependent drawable.
        invalidate();
    }
}
