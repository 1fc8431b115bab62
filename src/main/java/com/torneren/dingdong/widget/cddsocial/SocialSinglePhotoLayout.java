/*
 * Shows one photo of a social post and opens MediaSelectActivity for it when tapped. setPhoto
 * picks a URL to display and a separate full-size URL from the two lists it receives. The click
 * listener set up in the constructor reads the full-size URL at tap time, so a later setPhoto
 * changes what a tap opens.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.ui.MediaSelectActivity;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区单张图片管理类
 */
public class SocialSinglePhotoLayout extends RelativeLayout {
    private static final String TAG = SocialSinglePhotoLayout.class.getSimpleName();

    private com.torneren.dingdong.widget.SocialImageView mImageView;

    private String mSourceUrl;

    public SocialSinglePhotoLayout(Context context) {
        this(context, null);
    }

    public SocialSinglePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(context, R.layout.fragment_layout_photo, this);
        initView(view);
    }

    private void initView(View view) {
        mImageView = (com.torneren.dingdong.widget.SocialImageView) view.findViewById(R.id.id_image);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens while no full-size URL is known, for example after setPhoto with
                // both lists null or empty.
                if (!StringUtils.isEmpty(mSourceUrl)) {
                    ArrayList<String> photoSourcePaths = new ArrayList<>();
                    photoSourcePaths.add(mSourceUrl);
                    Intent intent = new Intent(getContext(), MediaSelectActivity.class);
                    // The viewer gets a one-element list and position 0, the same extras
                    // SocialMultiPhotoLayout sends for a grid.
                    intent.putExtra("source", photoSourcePaths);
                    intent.putExtra("position", 0);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setPhoto(List<String> coverUrls, List<String> sourceUrls) {
        // The full-size URL prefers sources, then covers. If both are null or empty, mSourceUrl
        // is cleared.
        if (sourceUrls != null && sourceUrls.size() > 0) {
            mSourceUrl = sourceUrls.get(0);
        } else if (coverUrls != null && coverUrls.size() > 0) {
            mSourceUrl = coverUrls.get(0);
        } else {
            mSourceUrl = null;
        }

        // The display order is the reverse of the order for mSourceUrl: covers first, then
        // sources. Example: covers [c] and sources [s] show c, but a tap opens s. With neither
        // list, the 16:9 placeholder is shown.
        if (coverUrls != null && coverUrls.size() > 0) {
            ImageLoader.getInstance().displayImage(coverUrls.get(0), mImageView, ImageOptions.getPhotoOptions());
        } else if (sourceUrls != null && sourceUrls.size() > 0) {
            ImageLoader.getInstance().displayImage(sourceUrls.get(0), mImageView, ImageOptions.getPhotoOptions());
        } else {
            mImageView.setImageResource(R.drawable.photo_default_16_9);
        }
    }
}
