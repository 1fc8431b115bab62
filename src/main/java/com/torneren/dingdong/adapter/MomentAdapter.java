package com.torneren.dingdong.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Grid of the dashcam's moments (photos and short videos) under one header per day, the moment's
 * section. Each cell shows the preview, a video mark, the download state and, while selectable,
 * whether the moment is selected.
 */
public class MomentAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Told when the user selects or unselects a moment, so that the screen can count them.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean isSelected);
    }

    private Context mContext;
    private List<CddMoment> moments;
    private String host;
    private String momentDir;
    private String coverDir;
    private boolean selectable;
    private boolean showDownloadTag = true;

    public MomentAdapter(Context context, List<CddMoment> moments, String host) {
        this.mContext = context;
        this.moments = moments;
        this.host = host;
        // The folders where downloaded moments and their covers are kept, as the explorer uses.
        momentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/"
                + context.getString(R.string.dir_moment) + "/";
        coverDir = momentDir + "cover/";
    }

    /**
     * Every moment of a list of downloaded ones is downloaded, so the mark is not shown.
     */
    public void disableDownloadTag() {
        showDownloadTag = false;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public Object getItem(int position) {
        return moments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A downloaded moment shows its local cover (videos) or file (photos); otherwise the preview is
     * fetched from the device, or from prvUrl itself when that is a full URL.
     */
    private String getPreviewUrl(CddMoment moment) {
        if (moment.isComplete() || moment.hasDown()) {
            String path = moment.isVideo() ? coverDir + moment.getPrvFileName() : momentDir + moment.getFile();
            if (new File(path).exists()) {
                return "file://" + path;
            }
        }
        return moment.getPrvUrl().contains("http") ? moment.getPrvUrl() : host + moment.getPrvUrl();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MomentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_moment_cdd, parent, false);
            holder = new MomentViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.id_photo);
            holder.videoTag = (ImageView) convertView.findViewById(R.id.id_videoTag);
            holder.downTag = (ImageView) convertView.findViewById(R.id.id_downTag);
            holder.selector = (ImageView) convertView.findViewById(R.id.id_selector);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.id_progress);
            convertView.setTag(holder);
        } else {
            holder = (MomentViewHolder) convertView.getTag();
        }
        CddMoment moment = moments.get(position);
        ImageLoader.getInstance().displayImage(getPreviewUrl(moment), holder.photoView, ImageOptions.getPhotoOptions());
        holder.videoTag.setVisibility(moment.isVideo() ? View.VISIBLE : View.GONE);
        boolean downloaded = moment.isComplete() || moment.hasDown();
        boolean downloading = !downloaded && moment.getProgressLength() > 0;
        holder.downTag.setVisibility(showDownloadTag && downloaded ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(downloading ? moment.getPercent() : 0);
        showSelector(holder.selector, selectable, moment.isSelect());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return moments.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return headerView(mContext, convertView, parent, moments.get(position).getYmd());
    }

    /** Shows a cell's selection mark while the grid is selectable, and hides it otherwise. */
    static void showSelector(ImageView selector, boolean selectable, boolean selected) {
        if (selectable) {
            selector.setVisibility(View.VISIBLE);
            selector.setImageResource(selected ? R.drawable.cdd_photo_check : R.drawable.cdd_photo_normal);
        } else {
            selector.setVisibility(View.GONE);
        }
    }

    /** A day's header of the device's media grids, showing its date. */
    static View headerView(Context context, View convertView, ViewGroup parent, String ymd) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header_photo, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.id_text)).setText(ymd);
        return convertView;
    }

    private static class MomentViewHolder {
        ImageView photoView;
        ImageView videoTag;
        ImageView downTag;
        ImageView selector;
        ProgressBar progressBar;
    }
}
