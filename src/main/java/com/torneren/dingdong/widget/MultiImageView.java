/*
 * Lays out a row of up to three thumbnails that split the width equally, inside a FrameLayout
 * whose second child is a translucent count label pinned to the bottom-right corner and drawn over
 * the row. Each public setter first calls reset, which empties the row and hides the label, so one
 * view can be reused with new content without keeping old thumbnails. Thumbnails are Volley
 * NetworkImageViews that share one ImageLoader built on the app's request queue and BitmapCache.
 * setImageUrls and setVideoUrls build URLs through Preferences.getImageUrl at the thumbnail pixel
 * width; setMinVideoImageUrls uses each item's URL as given and also shows the counts.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveImage;
import com.torneren.dingdong.bean.MinVideo;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.Preferences;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * A diary row's pictures: up to three thumbnails side by side, video ones with a play mark, and
 * for short videos the counts of photos and videos in a corner.
 */
public class MultiImageView extends FrameLayout {

    /**
     * Cap on the thumbnails added by setImageUrls and setMinVideoImageUrls; any items after the
     * third are ignored.
     */
    private static final int MAX_COUNT = 3;
    // Thumbnail width requested from the image server, in dp.
    private static final int THUMB_WIDTH = 100;

    private LinearLayout imagesLayout;
    private TextView countView;
    private ImageLoader imageLoader;
    private int thumbWidth;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagesLayout = new LinearLayout(context);
        addView(imagesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        countView.setVisibility(GONE);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
        imageLoader = new ImageLoader(HttpManager.getRequestQueue(context), BitmapCache.getInstance());
        // Converts the dp width to pixels: at density 2.0 this is 200 px. The same value goes to
        // the URL builder and sets the gap between thumbnails.
        thumbWidth = (int) (THUMB_WIDTH * context.getResources().getDisplayMetrics().density);
    }

    private void reset() {
        imagesLayout.removeAllViews();
        countView.setVisibility(GONE);
    }

    private void addImage(NetworkImageView view, String url) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setDefaultImageResId(R.drawable.icon_diary);
        view.setErrorImageResId(R.drawable.icon_diary);
        view.setImageUrl(url, imageLoader);
        // Width 0 with weight 1 gives every thumbnail an equal share of the row, so three
        // thumbnails each get a third of what the margins leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // Only the second and later thumbnails get a left gap, one twentieth of thumbWidth, for
        // example 10 px when thumbWidth is 200 px.
        params.leftMargin = imagesLayout.getChildCount() > 0 ? thumbWidth / 20 : 0;
        imagesLayout.addView(view, params);
    }

    public void setImageUrls(List<DriveImage> images) {
        reset();
        for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
            addImage(new NetworkImageView(getContext()),
                    Preferences.getImageUrl(getContext(), images.get(i).getImage_name(), thumbWidth));
        }
    }

    /**
     * A journey video is shown by its first picture, with a play mark.
     */
    public void setVideoUrls(List<DriveImage> videos) {
        reset();
        // After reset, an empty list leaves the row empty, and only the first video is shown
        // however many are passed.
        if (videos.size() > 0) {
            addImage(new VideoImageView(getContext()),
                    Preferences.getImageUrl(getContext(), videos.get(0).getImage_name(), thumbWidth));
        }
    }

    public void setMinVideoImageUrls(List<MinVideo> media, int imageNum, int videoNum) {
        reset();
        for (int i = 0; i < media.size() && i < MAX_COUNT; i++) {
            MinVideo item = media.get(i);
            addImage(item.isVideo() ? new VideoImageView(getContext()) : new NetworkImageView(getContext()), item.getUrl());
        }
        // The label shows the counts passed in, not the list size, and it is shown even when media
        // is empty.
        countView.setText(imageNum + "张照片 " + videoNum + "段视频");
        countView.setVisibility(VISIBLE);
    }

    public void setDefaultImage() {
        reset();
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(R.drawable.icon_diary);
        imagesLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
