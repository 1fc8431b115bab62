/*
 * Binds a caller-owned list of recorded videos to rows that show a cover, creation time, size,
 * duration, a lock icon, a download/cancel button with a progress bar, and a selection toggle. The
 * row's state comes only from each video's complete flag, its downloaded byte count and its total
 * byte length, so the service and the caller must keep those fields current and call
 * notifyDataSetChanged. Download and cancel taps are sent as actions to CddVideoDownService
 * through one reused Intent. Selection mode (setSelectable) swaps the download button for a choice
 * button, and each toggle is reported through OnVideoSelectListener.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.service.CddVideoDownService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CddVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CddVideo> videos;
    private Context context;
    /**
     * Built once in the constructor from localized year, month and day suffix strings, so the
     * pattern becomes "yyyy<year>M<month>dd<day>-HH:mm" in the default locale.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Prefix joined to each video's cover URL while the video is not yet fully downloaded.
     */
    private String host;
    /**
     * Created on the first tap and then reused for every service start; only its action and its
     * video extra change.
     */
    private Intent downloadIntent;
    private OnVideoSelectListener selectListener;
    private Resources resources;
    private DisplayImageOptions displayOptions;
    private boolean selectable;
    /**
     * The lock icon shows by default and disableLockIcon is the only way to turn it off; nothing
     * turns it back on.
     */
    private boolean showLockIcon = true;

    public CddVideoAdapter(Context context, List<CddVideo> videos, String host) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.host = host;
        resources = this.context.getResources();
        dateFormat = new SimpleDateFormat("yyyy" + resources.getString(R.string.year) + "M"
                + resources.getString(R.string.month) + "dd" + resources.getString(R.string.day) + "-HH:mm",
                Locale.getDefault());
        // RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes at a reduced
        // integer sample size, which keeps thumbnail memory low.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_photos).showImageOnFail(R.drawable.icon_photos)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void disableLockIcon() {
        this.showLockIcon = false;
    }

    public void setSelectListener(OnVideoSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The flag is read only inside getView, so the caller must refresh the list for a change to
     * show.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CddVideoViewHolder holder;
        if (view == null) {
            holder = new CddVideoViewHolder();
            view = inflater.inflate(R.layout.item_video_cdd, null);
            holder.photo = (ImageView) view.findViewById(R.id.id_photo);
            holder.mTime = (TextView) view.findViewById(R.id.id_time);
            holder.location = (TextView) view.findViewById(R.id.id_location);
            holder.sizeView = (TextView) view.findViewById(R.id.id_size);
            holder.lengthView = (TextView) view.findViewById(R.id.id_length);
            holder.downloadButton = (ImageButton) view.findViewById(R.id.id_download);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.id_progress);
            holder.choiceButton = (ImageButton) view.findViewById(R.id.id_choice);
            holder.lockIcon = (ImageView) view.findViewById(R.id.id_lock);
            view.setTag(holder);
        } else {
            holder = (CddVideoViewHolder) view.getTag();
        }

        final CddVideo video = videos.get(position);
        // A video counts as downloaded when it is flagged complete or its progress equals its byte
        // length; its cover is then read from the local file coverDir + name + ".png" instead of
        // the network.
        if (video.isComplete() || video.getProgressLength() == video.getByteLength()) {
            ImageLoader.getInstance().displayImage("file://" + VideoDownloader.coverDir
                    + videos.get(position).getName() + ".png", holder.photo, displayOptions);
        } else {
            ImageLoader.getInstance().displayImage(host + videos.get(position).getCoverUrl(), holder.photo, displayOptions);
        }
        // getCreateAt is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.mTime.setText(dateFormat.format(new Date(video.getCreateAt())));
        holder.sizeView.setText(resources.getString(R.string.size) + ":" + formatSize(video.getByteLength()) + "MB");
        holder.lengthView.setText(resources.getString(R.string.length) + ":" + formatDuration(video.getDuration()));
        holder.lockIcon.setVisibility(showLockIcon && video.isLock() ? View.VISIBLE : View.GONE);
        // There are three row states. In the not-started state (no progress, not complete)
        // selection mode hides the download button and shows the choice button.
        if (video.getProgressLength() <= 0 && !video.isComplete()) {
            if (selectable) {
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setImageResource(R.drawable.icon_download_nor);
            }
            holder.progressBar.setProgress(0);
            holder.choiceButton.setVisibility(selectable ? View.VISIBLE : View.GONE);
        } else {
            // In the downloading state the cancel icon and percent are shown and the choice button
            // is hidden, so a video can't be selected while it downloads.
            if (!video.isComplete() && video.getProgressLength() != video.getByteLength()) {
                holder.choiceButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setImageResource(R.drawable.icon_cancel_nor);
                holder.progressBar.setProgress(video.getPercent());
            } else {
                // In the downloaded state the button is INVISIBLE rather than GONE, so it keeps
                // its space and the row layout doesn't shift.
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setProgress(0);
                holder.choiceButton.setVisibility(selectable ? View.VISIBLE : View.GONE);
            }
        }
        if (video.isSelect()) {
            holder.choiceButton.setImageResource(R.drawable.cdd_photo_check);
        } else {
            holder.choiceButton.setImageResource(R.drawable.cdd_photo_normal);
        }
        // Listeners are set again on every bind because a recycled row would otherwise act on the
        // video it showed before.
        holder.choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video.setSelect(!video.isSelect());
                holder.choiceButton.setImageResource(video.isSelect() ? R.drawable.cdd_photo_check
                        : R.drawable.cdd_photo_normal);
                if (selectListener != null) {
                    selectListener.onSelectChanged(video, video.isSelect());
                }
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no progress and not complete the tap starts a download; in every other case
                // it sends a stop.
                if (!video.isComplete() && video.getProgressLength() <= 0) {
                    MobclickAgent.onEvent(context,"P_CDDVideo","下载视频");
                    Log.i("cdd video adapter", "click to download");
                    sendAction("video_action_start", position);
                    notifyDataSetChanged();
                } else {
                    MobclickAgent.onEvent(context,"P_CDDVideo","取消下载");
                    Log.i("cdd video adapter", "click to stop");
                    sendAction("video_action_stop", position);
                    // Resetting progress locally lets the redraw show the not-started state at
                    // once, without waiting for the service to report back.
                    videos.get(position).setProgressLength(0);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private void sendAction(String action, int position) {
        if (downloadIntent == null) {
            downloadIntent = new Intent(context, CddVideoDownService.class);
        }
        downloadIntent.setAction(action);
        // The video at this position is attached under "video_extra"; the same Intent object is
        // mutated on each call before startService.
        downloadIntent.putExtra("video_extra", videos.get(position));
        context.startService(downloadIntent);
    }

    private class CddVideoViewHolder {
        private ImageView photo;
        private TextView mTime;
        private TextView location;
        private TextView sizeView;
        private TextView lengthView;
        private ProgressBar progressBar;
        private ImageButton downloadButton;
        private ImageButton choiceButton;
        private ImageView lockIcon;
    }

    public interface OnVideoSelectListener {
        void onSelectChanged(CddVideo video, boolean select);
    }

    private String formatSize(long size) {
        // Integer division truncates to whole megabytes: 5,767,168 bytes (5.5 MB) gives "5", and
        // anything under 1,048,576 bytes gives "0".
        return String.valueOf(size / 1024 / 1024);
    }

    /**
     * 格式化时长
     * @param stamp 秒
     * @return 返回格式(一位):多少分钟:多少秒（两位）
     */
    private String formatDuration(int stamp) {
        // Minutes are not capped at 60: 45 gives "0:45", 125 gives "2:05", and 3700 gives "61:40".
        StringBuffer formatDuration = new StringBuffer();
        if( stamp >= 60 ) {
            formatDuration.append(stamp / 60).append(":");
        } else {
            formatDuration.append("0:");
        }
        formatDuration.append(String.format("%02d", stamp % 60));

        return formatDuration.toString();
    }

}
