/*
 * Lists photo paths in a RecyclerView, prefixing each with pathPrefix before loading it, and draws
 * a white border on the selected photo. When maxCount is non-zero and fewer paths than maxCount
 * are held, one extra trailing slot shows an add button instead of a photo. Clicks on any slot,
 * the add slot included, go to the inherited dispatchItemClick with the layout position. A
 * receiver can therefore recognise the add slot by comparing that position with the path count.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends ItemClickRecyclerAdapter {

    private Context mContext;
    private List<String> paths;
    private String pathPrefix;
    private int selectedPosition;
    private int maxCount;

    public GalleryAdapter(Context mContext, List<String> paths, int maxCount, String prefix) {
        this.mContext = mContext;
        this.paths = paths;
        this.pathPrefix = prefix;
        this.maxCount = maxCount;
        selectedPosition = 0;
    }

    /**
     * Returns false and skips the refresh when the position is already selected; otherwise it
     * redraws all rows so the old border clears.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return false;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGalleryViewHolder(parent, viewType);
    }

    public GalleryViewHolder createGalleryViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_gallery_photo, parent, false));
    }

    public void bindViewHolder(GalleryViewHolder holder, int position) {
        // The add slot is exactly position paths.size(); for example, maxCount 9 with 3 paths
        // gives photos at positions 0 to 2 and the add button at 3.
        if (maxCount != 0 && paths.size() < maxCount && paths.size() == position) {
            holder.showAddButton();
        } else {
            holder.bindPhoto(pathPrefix + paths.get(position), position == selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // A maxCount of 0 never adds the extra slot; once the paths reach maxCount, the count
        // equals the path count.
        return maxCount != 0 && paths.size() < maxCount ? paths.size() + 1 : paths.size();
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView photoView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            photoView = (RoundedImageView) itemView.findViewById(R.id.item_photo);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dispatchItemClick(v, getLayoutPosition());
                }
            });
        }

        public void bindPhoto(String url, boolean isSelected) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setBackgroundResource(R.drawable.frame_round_transparent_3dp);
            // The placeholder is set before the load starts so a recycled view does not briefly
            // show another row's photo.
            photoView.setImageResource(R.drawable.photo_default_16_9);
            if (isSelected) {
                photoView.setBorderColor(Color.WHITE);
            } else {
                photoView.setBorderColor(Color.TRANSPARENT);
            }
            ImageLoader.getInstance().displayImage(url, photoView, ImageOptions.getGalleryOptions());
        }

        public void showAddButton() {
            // Cancels any load still pending for this recycled view so a late photo does not
            // replace the add icon.
            ImageLoader.getInstance().cancelDisplayTask(photoView);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setBorderColor(Color.TRANSPARENT);
            photoView.setImageResource(R.drawable.social_edit_photo_add);
        }
    }
}
