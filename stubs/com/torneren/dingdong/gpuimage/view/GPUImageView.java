/*
 * Plain stand-in for GPUImage's view (an OpenGL renderer: GLSurfaceView and EGL are native and
 * do not run on the JVM). It shows the image it is given; no filter re-colours it.
 */
package com.torneren.dingdong.gpuimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torneren.dingdong.gpuimage.filter.FilterItem;

public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private Bitmap image;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /** A filter is chosen but not rendered. */
    public void setFilter(FilterItem filter) {
    }

    /** The image as given: this stand-in renders no filter. */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
