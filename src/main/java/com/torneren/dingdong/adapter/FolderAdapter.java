/*
 * Fills a list of image folders, with each row showing the folder's first image as a thumbnail,
 * its name and its image count. Rows are recycled through a FolderViewHolder kept in the view tag,
 * so findViewById runs only when a new row is inflated.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.ImageFolder;
import com.torneren.dingdong.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageFolder> folders;

    public FolderAdapter(Context context, List<ImageFolder> folders) {
        this.mContext = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // New rows are inflated and their views cached in the tag; recycled rows reuse the cached
        // holder and are simply rebound below.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_social_select_dir, parent, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.id_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_title);
            holder.countView = (TextView) convertView.findViewById(R.id.id_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("file://" + folders.get(position).getFirstImagePath()
                , holder.photoView, ImageOptions.getPhotoOptions());
        holder.nameView.setText(folders.get(position).getDirName());
        // The count is wrapped in parentheses, so a folder with 12 images shows (12).
        holder.countView.setText("(" + folders.get(position).getImageCount() + ")");
        return convertView;
    }

    class FolderViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView countView;
    }
}
