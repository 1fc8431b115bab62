/*
 * Lists drive diaries as rows that show start and end titles, mileage with drive time, and a
 * thumbnail strip. The date block is shown only on a row whose date tag differs from the row
 * above, so the list is expected to keep entries with the same date next to each other. Thumbnails
 * are chosen in priority order: top images (photos or, failing that, videos), then preview images
 * with photo and video counts, then a default image.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveDiary;
import com.torneren.dingdong.widget.MultiImageView;

import java.util.List;

public class DriveDiaryAdapter extends BaseAdapter {

    private List<DriveDiary> diaries;
    private Context mContext;
    private LayoutInflater inflater;

    public DriveDiaryAdapter(Context context ,List<DriveDiary> diaries) {
        this.mContext = context;
        this.diaries = diaries;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return diaries.size();
    }

    @Override
    public Object getItem(int i) {
        return diaries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DriveDiaryViewHolder viewHolder;
        if (view == null){
            view = inflater.inflate(R.layout.item_diary_drive,null);
            viewHolder = new DriveDiaryViewHolder();
            viewHolder.dateLayout = (LinearLayout) view.findViewById(R.id.date_driveDiary);
            viewHolder.monthView = (TextView) view.findViewById(R.id.tv_month_driveDiary);
            viewHolder.dayView = (TextView) view.findViewById(R.id.tv_day_driveDiary);
            viewHolder.weekView = (TextView) view.findViewById(R.id.tv_week_driveDiary);
            viewHolder.photoView = (MultiImageView) view.findViewById(R.id.miv_photo_driveDiary);
            viewHolder.startView = (TextView) view.findViewById(R.id.tv_start_driveDiary);
            // Both title views are marked selected once at inflation, and recycled rows keep that
            // state.
            viewHolder.startView.setSelected(true);
            viewHolder.endView = (TextView) view.findViewById(R.id.tv_end_driveDiary);
            viewHolder.endView.setSelected(true);
            viewHolder.distanceView = (TextView) view.findViewById(R.id.tv_distanceTime_driveDiary);
            view.setTag(viewHolder);
        }else{
            viewHolder = (DriveDiaryViewHolder) view.getTag();
        }
        viewHolder.bindTitle(diaries.get(position));
        // Comparing with the previous diary groups rows by date: for tags A, A, B, the date block
        // shows on rows 0 and 2 only.
        if (position == 0 || !diaries.get(position).getDateTag().equals(diaries.get(position - 1).getDateTag())){
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
            viewHolder.bindDate(diaries.get(position));
        }else{
            // INVISIBLE rather than GONE keeps the date column's width, so the rows stay aligned.
            viewHolder.dateLayout.setVisibility(View.INVISIBLE);
        }
        viewHolder.bindImages(diaries.get(position));
        return view;
    }



    class DriveDiaryViewHolder {
        LinearLayout dateLayout;
        TextView monthView;
        TextView dayView ;
        TextView weekView;
        MultiImageView photoView;
        TextView startView;
        TextView endView;
        TextView distanceView;

        private void bindDate(DriveDiary data){

                monthView.setText(data.getDateMonth());
                dayView.setText(data.getDateDay());
                weekView.setText(data.getDateWeek());

        }

        private void bindImages(DriveDiary data){
            // Top images take priority; hasImage then chooses between the photo list and the video
            // list.
            if (data.getTop_image() != null && data.getTop_image().size() > 0){
                if (data.hasImage()){
                    photoView.setImageUrls(data.getImageList());
                }else{
                    photoView.setVideoUrls(data.getVideoList());
                }

            }else if(data.getShow_image() != null && data.getShow_image().size()>0){
                // The photo and video counts are passed along with the preview images for the view
                // to show.
                photoView.setMinVideoImageUrls(data.getShow_image(),data.getImage_num(),data.getVideo_num());
            }else{
                photoView.setDefaultImage();
            }
        }

        private void bindTitle(DriveDiary data){
            // 起点、终点、全程
            startView.setText(data.getStart_title());
            endView.setText(data.getEnd_title());
            // The text reads as "<mileage> km/<time>", with the time built by parseTime from
            // milliseconds.
            distanceView.setText(data.getTotal_mileage()+" km"+"/"+parseTime(data.getDrive_time()));
        }


        /**
         * Input is in milliseconds and is truncated to whole minutes. The hour part is added from
         * 60 minutes on: 5,400,000 ms (90 minutes) gives "1<hour>30<minute>" and 45 minutes
         * gives "45<minute>".
         */
        private String parseTime(long millSencond){
            StringBuffer stringBuffer = new StringBuffer();
            long minute = millSencond /1000/60;
            if (minute >= 60){
                stringBuffer.append(minute/60).append(mContext.getResources().getString(R.string.hour));
            }
            stringBuffer.append(minute%60).append(mContext.getResources().getString(R.string.minute));
            return stringBuffer.toString();
        }
    }
}
