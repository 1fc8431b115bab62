package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Rectangular image view that loads its bitmap from a URL through a Volley ImageLoader, with
 * default and error images, and keeps the loader so that a URL can be loaded again.
 */
public class NetworkImage extends NetworkImageView {
    private ImageLoader mImageLoader;

    public NetworkImage(Context context) {
        super(context);
    }

    public NetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        super.setImageUrl(url, imageLoader);
    }

    public ImageLoader getImageLoad() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * Requests the URL again even when it is the one shown, through the loader set last.
     */
    public void resetUrl(String url) {
        setImageUrl(null, mImageLoader);
        setImageUrl(url, mImageLoader);
    }
}
