/*
 * Shows the track points of one drive diary as timeline rows. The first row is the start point,
 * with a colored start label; later rows that carry photos or videos get an orange marker and
 * orange text, and rows with neither get a white marker. When there is more than one track, the
 * last track gets no row of its own. Photos arrive as a JSON string parsed per bind, taps on
 * videos are reported with track and video indexes, and removeVideo deletes a video by file key
 * and redraws.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveImage;
import com.torneren.dingdong.bean.MinVideo;
import com.torneren.dingdong.util.SpanBuilder;
import com.torneren.dingdong.widget.TableImageContainer;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class DiaryDetailAdapter extends BaseAdapter {
    private List<DiaryDetailTrack> tracks;
    private LayoutInflater inflater;
    private OnDiaryVideoClickListener listener;
    /**
     * The localized start label followed by " : ", shown before the first track's title.
     */
    private String startPrefix;
    private int textSizePx;

    public interface OnDiaryVideoClickListener {
        void onVideoClick(int trackIndex, int videoIndex);
    }

    public DiaryDetailAdapter(Context context, List<DiaryDetailTrack> tracks) {
        this.tracks = tracks;
        startPrefix = context.getString(R.string.startPoint) + " : ";
        inflater = LayoutInflater.from(context);
        // Converts 14sp to pixels and rounds: with scaledDensity 1.35, 18.9 + 0.5 = 19.4, which
        // becomes 19.
        textSizePx = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public void removeVideo(String fileKey) {
        // A null or empty track list leaves everything unchanged.
        if (tracks != null && tracks.size() > 0) {

            // The labeled break leaves both loops right after the first match, so only one video
            // is removed and iteration stops once the media list has been changed.
            outer:
            for (DiaryDetailTrack track : tracks) {
                for (MinVideo minVideo : track.getMedia()) {
                    if (minVideo.getFilekey().equals(fileKey)) {
                        track.getMedia().remove(minVideo);
                        notifyDataSetChanged();
                        break outer;
                    }
                }
            }
        }
    }

    public void setListener(OnDiaryVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The last track is dropped when there are several: 3 tracks give 2 rows, while 1 track
        // gives 1 row and 0 tracks give 0.
        return tracks.size() > 1 ? tracks.size() - 1 : tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final DiaryDetailViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_diary_detail, null);
            viewHolder = new DiaryDetailViewHolder();
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time_diaryDetail);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance_diaryDetail);
            viewHolder.placeView = (TextView) convertView.findViewById(R.id.tv_place_diaryDetail);
            viewHolder.imageContainer = (TableImageContainer) convertView.findViewById(R.id.tic_imageContainer_diaryDetail);
            viewHolder.topTagView = (ImageView) convertView.findViewById(R.id.iv_topTag_diaryDetail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiaryDetailViewHolder) convertView.getTag();
        }
        viewHolder.distanceView.setText(tracks.get(position).getMileageWithSuffix());
        String images = tracks.get(position).getImage();
        final List<MinVideo> videos = tracks.get(position).getMedia();
        // Row 0 always gets the start styling and a cleared container; the photo or video branches
        // below can still fill its container.
        if (position == 0) {
            viewHolder.imageContainer.removeAllViews();
            viewHolder.timeView.setText(tracks.get(position).getTimeText());
            viewHolder.topTagView.setImageResource(R.drawable.icon_diary_start);
            viewHolder.placeView.setText(new SpanBuilder(startPrefix, new ForegroundColorSpan(0xFF19B2FA))
                    .append(tracks.get(position).getTitle()));
        }
        // The literal "[]" is treated as no photos, the same as null; any other value is parsed as
        // a JSON array of DriveImage on every bind.
        if (images != null && !images.equals("[]")) {
            List<DriveImage> imageUrls = JSON.parseArray(images, DriveImage.class);
            viewHolder.imageContainer.setImageUrls(imageUrls);
            // Rows after the start with photos get the orange marker, orange time and an orange
            // title at textSizePx.
            if (position != 0) {
                viewHolder.topTagView.setImageResource(R.drawable.icon_marker_diary_orange);
                viewHolder.placeView.setText(new SpanBuilder(tracks.get(position).getTitle(),
                        new ForegroundColorSpan(0xFFDD8E12),new AbsoluteSizeSpan(textSizePx)));
                viewHolder.timeView.setText(new SpanBuilder(tracks.get(position).getTimeText(),
                        new ForegroundColorSpan(0xFFDD8E12)));
            }
        } else if (videos != null && videos.size() > 0) {
            viewHolder.imageContainer.setMinVideo(videos);
            // The listener captures this row's position, so a tap reports the track index together
            // with the tapped video's index.
            viewHolder.imageContainer.setOnItemClickListener(new TableImageContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Log.i("DiaryDetailAdapter", "track index:" + position + ",video index:" + index);
                    if (listener != null) {
                        listener.onVideoClick(position, index);
                    }
                }
            });
            if (position != 0) {
                viewHolder.topTagView.setImageResource(R.drawable.icon_marker_diary_orange);
                viewHolder.placeView.setText(new SpanBuilder(tracks.get(position).getTitle(),
                        new ForegroundColorSpan(0xFFDD8E12),new AbsoluteSizeSpan(textSizePx)));
                viewHolder.timeView.setText(new SpanBuilder(tracks.get(position).getTimeText(),
                        new ForegroundColorSpan(0xFFDD8E12)));
            }
        } else {
            // A later row with neither photos nor videos clears the container, so a recycled row
            // doesn't keep earlier thumbnails.
            if(position != 0) {
                viewHolder.imageContainer.removeAllViews();
                viewHolder.timeView.setText(tracks.get(position).getTimeText());
                viewHolder.topTagView.setImageResource(R.drawable.icon_marker_diary_white);
                viewHolder.placeView.setText(tracks.get(position).getTitle());
            }
        }
        return convertView;
    }

    class DiaryDetailViewHolder{
        TextView timeView;
        TextView distanceView;
        TextView placeView;
        ImageView topTagView;
        TableImageContainer imageContainer;
    }
}
