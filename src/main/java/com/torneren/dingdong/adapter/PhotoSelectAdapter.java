/*
 * Backs a sticky-header photo grid in which each cell loads a cover image from coverDir and
 * headers group items by the calendar day of their create time. Selection is kept as a set of full
 * paths built from fileDir and each item's file name, and addSelectedPaths can seed it. Selected
 * cells get a tinted cover and a checked box. The mode fixed at construction decides the cell
 * layout: mode 0 builds a time format and shows each item's time, while mode 1 hides the video tag
 * and time views.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.SocialItem;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoSelectAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    public static class HeaderViewHolder {
        public TextView headerView;
    }

    private static final String TAG = PhotoSelectAdapter.class.getSimpleName();
    private String fileDir;
    private String coverDir;
    private int mode;

    private Context mContext;
    private List<SocialItem> items;
    private SimpleDateFormat headerFormat;
    private SimpleDateFormat timeFormat;
    /**
     * Yields yyyyMMdd digits that getHeaderId parses into a number, so every item from one day
     * shares a header id.
     */
    private SimpleDateFormat headerDateFormat = new SimpleDateFormat(
            "yyyyMMdd");
    /**
     * Created lazily by addSelectedPaths or toggleSelected; null means no selection has been
     * recorded yet.
     */
    private Set<String> selectedPaths;

    public PhotoSelectAdapter(Context context, List<SocialItem> items,
                              String coverDir, String fileDir, int mode) {
        this.mContext = context;
        this.items = items;
        this.fileDir = fileDir;
        this.coverDir = coverDir;
        this.mode = mode;
        // The pattern inserts localized year, month and day words from resources between the date
        // fields.
        headerFormat = new SimpleDateFormat("yyyy"
                + mContext.getString(R.string.year) + " M"
                + mContext.getString(R.string.month) + " d"
                + mContext.getString(R.string.day));
        // Only mode 0 gets a time format; getView formats times only in that mode, so in any other
        // mode this field stays null.
        if (this.mode == 0) {
            timeFormat = new SimpleDateFormat(
                    "H" + mContext.getString(R.string.hour)
                            + "m"
                            + mContext.getString(R.string.min));
        }
    }

    public int getSelectedCount() {
        return selectedPaths != null ? selectedPaths.size() : 0;
    }

    /**
     * True only when the set exists and does not yet hold this item's path, so this returns false
     * before any selection is made.
     */
    public boolean isSelectable(int position) {
        String path = fileDir + File.separator + items.get(position).getFileName();
        return selectedPaths != null && !selectedPaths.contains(path);
    }

    /**
     * A null list is ignored and duplicates collapse in the set; unlike toggleSelected, this
     * triggers no refresh.
     */
    public void addSelectedPaths(List<String> paths) {
        if (paths != null) {
            if (selectedPaths == null) {
                selectedPaths = new HashSet<String>();
            }
            selectedPaths.addAll(paths);
        }
    }

    public void toggleSelected(int position) {
        if (selectedPaths == null) {
            selectedPaths = new HashSet<String>();
        }
        // The key is built the same way as in isSelectable and getView, so all three membership
        // checks agree.
        String path = fileDir + File.separator + items.get(position).getFileName();
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh; stored selection keys include the old fileDir, so they match only items
     * whose rebuilt path is identical.
     */
    public void setDirs(String cover, String file) {
        this.fileDir = file;
        this.coverDir = cover;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getCoverUrl(int position) {
        return "file://" + coverDir + File.separator + items.get(position)
                .getCoverName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_social_select_photo, parent, false);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.id_photo);
            holder.videoTag = (ImageView) convertView
                    .findViewById(R.id.id_videoTag);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.id_time);
            // The views are hidden once at inflation, which is enough because mode is only
            // assigned in the constructor.
            if (mode == 1) {
                holder.videoTag.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            }
            holder.selectorView = (CheckBox) convertView
                    .findViewById(R.id.id_selector);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        SocialItem item = items.get(position);
        ImageLoader.getInstance().displayImage(getCoverUrl(position),
                holder.photoView, ImageOptions.getPhotoOptions());
        // Tint and check state are cleared on every bind because a recycled cell may still carry
        // the previous item's selection.
        holder.photoView.setColorFilter(null);
        holder.selectorView.setChecked(false);
        if (selectedPaths != null
                && selectedPaths.contains(fileDir + File.separator +
                item.getFileName())) {
            // A semi-transparent tint overlay marks a selected cell together with the checked box.
            holder.photoView.setColorFilter(Color.parseColor("#8019B2FA"));
            holder.selectorView.setChecked(true);
        }
        if (mode == 0) {
            // getCreateTime is passed straight to Date, so it is treated as milliseconds.
            holder.timeView.setText(timeFormat.format(new Date(
                    item.getCreateTime())));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Parsing the eight formatted digits gives one id per calendar day, so items from
        // different days get different ids.
        return Long.parseLong(headerDateFormat
                .format(new Date(items.get(position).getCreateTime())));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_header_photo, parent, false);
            holder.headerView = (TextView) convertView
                    .findViewById(R.id.id_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.headerView.setText(headerFormat.format(new Date(items.get(
                position).getCreateTime())));
        return convertView;
    }

    private class PhotoViewHolder {
        private ImageView photoView;
        private ImageView videoTag;
        private TextView timeView;
        private CheckBox selectorView;
    }
}
