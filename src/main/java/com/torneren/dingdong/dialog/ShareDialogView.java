/*
 * A share menu body with three tappable rows, friend, timeline and other, each reporting a fixed
 * index to a ShareItemClickListener. setItemsVisibility hides rows with GONE, which removes them
 * from the layout and stops their taps. The indices of the rows that stay visible do not change.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

public class ShareDialogView extends LinearLayout {

    private LinearLayout shareToFriendLayout;
    private LinearLayout shareToTimelineLayout;
    private LinearLayout otherLayout;

    /**
     * Null until setOnShareItemClickListener is called. Taps are ignored until then.
     */
    private ShareItemClickListener listener;

    public ShareDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public void setOnShareItemClickListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param showToFriend 是否显示分享到好友
     * @param showToTimeline 是否显示分享到朋友圈
     * @param showOther 是否显示分享到其他
     */
    public void setItemsVisibility(boolean showToFriend, boolean showToTimeline, boolean showOther) {
        // Each flag is applied on its own, so any mix works. For example, false, true, true shows
        // only the timeline and other rows.
        shareToFriendLayout.setVisibility(showToFriend ? VISIBLE : GONE);
        shareToTimelineLayout.setVisibility(showToTimeline ? VISIBLE : GONE);
        otherLayout.setVisibility(showOther ? VISIBLE : GONE);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_share, this);

        shareToFriendLayout = (LinearLayout) view.findViewById(R.id.id_shareToFriend);
        shareToTimelineLayout = (LinearLayout) view.findViewById(R.id.id_shareToTimeLink);
        otherLayout = (LinearLayout) view.findViewById(R.id.id_other);

        shareToFriendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Index 0 must stay in step with the values documented on
                    // ShareItemClickListener, like the 1 and 2 sent by the rows below.
                    listener.onItemClick(0);
                }
            }
        });

        shareToTimelineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(1);
                }
            }
        });

        otherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(2);
                }
            }
        });
    }

    public interface ShareItemClickListener {
        /**
         * @param itemIndex 被点击view的索引。<br/>
         *                  0：表示分享到好友<br/>
         *                  1：表示分享到朋友圈<br/>
         *                  2：表示分享到其他<br/>
         */
        public void onItemClick(int itemIndex);
    }

}
