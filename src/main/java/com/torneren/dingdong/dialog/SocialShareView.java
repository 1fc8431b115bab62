/*
 * Share panel with four text targets and a cancel image button. setClickListener attaches one
 * OnClickListener to all five views, which have no handlers before that. The caller tells them
 * apart by the clicked view's id, such as id_shareQQZone.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class SocialShareView extends LinearLayout {

    public SocialShareView(Context context) {
        super(context);
        initViews(context);
    }

    private TextView wechatFriendText;
    private TextView wechatTimelineText;
    private TextView qqFriendText;
    private TextView qqZoneText;
    private ImageButton cancelButton;
    private OnClickListener mListener;

    /**
     * Can be called any time after construction, because initViews runs in the constructor. A
     * later call replaces the listener on every target.
     */
    public void setClickListener(OnClickListener listener) {
        mListener = listener;
        wechatFriendText.setOnClickListener(mListener);
        wechatTimelineText.setOnClickListener(mListener);
        qqFriendText.setOnClickListener(mListener);
        qqZoneText.setOnClickListener(mListener);
        cancelButton.setOnClickListener(mListener);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.dialog_social_share, this);
        wechatFriendText = (TextView) view.findViewById(R.id.id_shareWechatFriend);
        wechatTimelineText = (TextView) view.findViewById(R.id.id_shareWechatTimeline);
        qqFriendText = (TextView) view.findViewById(R.id.id_shareQQFriend);
        qqZoneText = (TextView) view.findViewById(R.id.id_shareQQZone);
        cancelButton = (ImageButton) view.findViewById(R.id.id_cancel);
    }

}
