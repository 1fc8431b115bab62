/*
 * Shows a list of CddPhoto in a grid with sticky day headers. Each cell loads host plus srcUrl
 * through the image loader and uses MomentAdapter's static helpers for the selection mark and the
 * header, so both grids look alike. The list is held by reference, so the caller's changes appear
 * only after notifyDataSetChanged.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddPhoto;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the dashcam's photos under one header per day, the photo's section. While selectable,
 * each cell shows whether the photo is selected.
 */
public class PhotoAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    private List<CddPhoto> photos;
    private String host;
    private boolean selectable;

    public PhotoAdapter(Context context, List<CddPhoto> photos, String host) {
        this.mContext = context;
        this.photos = photos;
        this.host = host;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Unlike MomentAdapter.setSelectable, this does not refresh the grid, so cells on screen show
     * or hide their marks only once the caller calls notifyDataSetChanged.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; their views are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_cdd, parent, false);
        }
        ImageView photoView = (ImageView) convertView.findViewById(R.id.id_photo);
        ImageView selector = (ImageView) convertView.findViewById(R.id.id_selector);
        CddPhoto photo = photos.get(position);
        // srcUrl is always appended to host, with no check for a full URL as in
        // MomentAdapter.getPreviewUrl.
        ImageLoader.getInstance().displayImage(host + photo.getSrcUrl(), photoView, ImageOptions.getPhotoOptions());
        MomentAdapter.showSelector(selector, selectable, photo.isSelect());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The section number is the header id, so photos with the same section value are shown
        // under one header.
        return photos.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header's text comes from the photo at the given position, so all photos of one
        // section should carry the same ymd.
        return MomentAdapter.headerView(mContext, convertView, parent, photos.get(position).getYmd());
    }
}
