/*
 * Shows a network-loaded car photo in place of an "add photo" area once a non-empty URL is
 * supplied. The constructor inflates view_car_header into this layout. init finds the clickable
 * add area and the NetworkImage, and gives the image the same drawable for both the default and
 * error states. setCarPhotoUrl and resetCarPhoto both build an ImageLoader from HttpManager's
 * request queue and the BitmapCache singleton, hide the add area and show the image. An empty URL
 * leaves both views as they were.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.StringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class CarPhotoView extends RelativeLayout {
    private RelativeLayout mAddPhotoRl;
    private NetworkImage mCarPhotoView;

    private ImageLoader mImageLoader;

    public CarPhotoView(Context context) {
        this(context, null);
    }

    public CarPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = inflate(context, R.layout.view_car_header, this);
        init(view);
    }

    private void init(View view) {
        mAddPhotoRl = (RelativeLayout) view.findViewById(R.id.id_click);
        mCarPhotoView = (NetworkImage) view.findViewById(R.id.id_photo);
        mCarPhotoView.setDefaultImageResId(R.drawable.default_photo);
        mCarPhotoView.setErrorImageResId(R.drawable.default_photo);
    }

    /**
     * The loader is created on the first non-empty URL and reused by later calls; it is handed to
     * the image view together with each URL.
     */
    public void setCarPhotoUrl(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            if (mImageLoader == null) {
                RequestQueue queue = HttpManager.getRequestQueue(context);
                BitmapCache bitmapCache = BitmapCache.getInstance();
                mImageLoader = new ImageLoader(queue, bitmapCache);
            }

            mAddPhotoRl.setVisibility(View.GONE);
            mCarPhotoView.setVisibility(View.VISIBLE);
            mCarPhotoView.setImageUrl(url, mImageLoader);
        }
    }

    /**
     * Checks the image view's own loader rather than mImageLoader. A new loader is therefore
     * built, and replaces mImageLoader, whenever the view has none, even if setCarPhotoUrl created
     * one earlier.
     */
    public void resetCarPhoto(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            if (mCarPhotoView.getImageLoad() == null) {
                RequestQueue queue = HttpManager.getRequestQueue(context);
                BitmapCache bitmapCache = BitmapCache.getInstance();
                mImageLoader = new ImageLoader(queue, bitmapCache);
                mCarPhotoView.setImageLoader(mImageLoader);
            }

            mAddPhotoRl.setVisibility(View.GONE);
            mCarPhotoView.setVisibility(View.VISIBLE);
            mCarPhotoView.resetUrl(url);
        }
    }
}
