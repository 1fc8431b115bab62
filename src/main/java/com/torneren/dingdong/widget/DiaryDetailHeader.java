/*
 * Header of a drive diary detail screen. It inflates a layout with five text views and fills them
 * from a DriveDiaryDetail in setHeaderData. Duration is shown as hours and minutes, mileage and
 * oil money as plain numbers, and the start and end titles each follow a coloured, localised
 * label: blue for start, red for end. A null detail leaves the views unchanged.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveDiaryDetail;
import com.torneren.dingdong.util.SpanBuilder;

public class DiaryDetailHeader extends LinearLayout {

    private static final int START_POINT_TEXT_COLOR = 0xff19b2fa;

    private static final int TERMINAL_POINT_TEXT_COLOR = 0xffff2045;

    private TextView mTime;

    private TextView mDistance;

    private TextView mCost;

    private TextView mStart;

    private TextView mEnd;

    public DiaryDetailHeader(Context context) {
        super(context);
        initViews(context);
    }

    public DiaryDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this. The five views are looked up in the inflated layout, whose root
     * is this view.
     */
    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.view_header_diary_detail, this);

        mTime = (TextView) contentView.findViewById(R.id.tv_time_header_diaryDetail);
        mDistance = (TextView) contentView.findViewById(R.id.tv_distance_header_diaryDetail);
        mCost = (TextView) contentView.findViewById(R.id.tv_cost_header_diaryDetail);
        mStart = (TextView) contentView.findViewById(R.id.tv_start_header_diaryDetail);
        mEnd = (TextView) contentView.findViewById(R.id.tv_end_header_diaryDetail);
    }

    public void setHeaderData(DriveDiaryDetail data) {
        if (data != null) {
            mTime.setText(parseTime(data.getDrive_time()));
            // String.valueOf prints the number without units or rounding.
            mDistance.setText(String.valueOf(data.getTotal_mileage()));
            mCost.setText(String.valueOf(data.getOil_money()));

            // Label and colour go to SpanBuilder first, then the start title is appended. The end
            // line below follows the same pattern in red.
            SpanBuilder startBuilder = new SpanBuilder(getResources().getString(R.string.startPoint)+" : ",
                    new ForegroundColorSpan(START_POINT_TEXT_COLOR));
            startBuilder.append(data.getStart_title());
            mStart.setText(startBuilder);

            SpanBuilder endBuilder = new SpanBuilder(getResources().getString(R.string.terminalPoint)+" : ",
                    new ForegroundColorSpan(TERMINAL_POINT_TEXT_COLOR));
            endBuilder.append(data.getEnd_title());
            mEnd.setText(endBuilder);
        }
    }

    /**
     * Converts milliseconds to zero-padded "HH:MM", dropping leftover seconds. Hours do not wrap
     * at 24. Example: 5,430,000 ms is 90 whole minutes, giving "01:30"; 90,000,000 ms gives
     * "25:00".
     */
    private String parseTime(long timeMillis) {
        long totalMinutes = timeMillis/(1000*60);
        long hour =totalMinutes/60;
        long minute = totalMinutes%60;
        return String.format("%02d", hour)+":"+String.format("%02d", minute);
    }

}
