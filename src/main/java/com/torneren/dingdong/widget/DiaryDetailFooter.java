/*
 * Footer of a drive diary detail screen. It inflates a layout holding a time view and a place
 * view. setFooterData fills them from a DiaryDetailTrack: the time text goes in as is, and the
 * place is built as a red "terminal point" label followed by the track title.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.DiaryDetailTrack;
import com.torneren.dingdong.util.SpanBuilder;

public class DiaryDetailFooter extends LinearLayout {

    private static final int TERMINAL_POINT_TEXT_COLOR = 0xffff2045;

    private TextView mTime;

    private TextView mPlace;

    public DiaryDetailFooter(Context context) {
        super(context);
        initViews(context);
    }

    public DiaryDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this. The views are looked up in the inflated layout, whose root is
     * this view.
     */
    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.view_footer_diary_detail, this);

        mTime = (TextView) contentView.findViewById(R.id.tv_time_footer_diaryDetail);
        mPlace = (TextView) contentView.findViewById(R.id.tv_place_footer_diaryDetail);
    }

    public void setFooterData(DiaryDetailTrack track) {
        // A null track leaves whatever text the views already show.
        if (track != null) {
            mTime.setText(track.getTimeText());

            // The localised label plus " : " is passed to SpanBuilder with a red
            // ForegroundColorSpan. The title is then appended after it.
            SpanBuilder builder = new SpanBuilder(getResources().getString(R.string.terminalPoint)+" : ",
                    new ForegroundColorSpan(TERMINAL_POINT_TEXT_COLOR));
            builder.append(track.getTitle());
            mPlace.setText(builder);
        }
    }

}
