package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

/**
 * Bottom bar of the media screens: share to WeChat friends or timeline, download and delete.
 * The click listener is handed to each button, and the screen tells them apart by id. A share
 * tap disables both share buttons until {@link #initialShareTools()} so one share runs at a time.
 */
public class MediaBottomToolbar extends LinearLayout {

    private View shareFriend, shareTimeline, download, delete;
    private OnClickListener listener;
    private boolean shareable = true;

    public MediaBottomToolbar(Context context) {
        this(context, null);
    }

    public MediaBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        }
        inflate(context, R.layout.layout_media_toolbar, this);
        shareFriend = findViewById(R.id.ll_shareToWxFriend);
        shareTimeline = findViewById(R.id.ll_shareToWxTimeline);
        download = findViewById(R.id.ib_download);
        delete = findViewById(R.id.ib_delete);
        OnClickListener forward = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == shareFriend || v == shareTimeline) {
                    setEnabled(shareFriend, false);
                    setEnabled(shareTimeline, false);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        shareFriend.setOnClickListener(forward);
        shareTimeline.setOnClickListener(forward);
        download.setOnClickListener(forward);
        delete.setOnClickListener(forward);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.3f);
    }

    /**
     * Makes the share buttons usable again after a share has ended, if sharing is allowed.
     */
    public void initialShareTools() {
        setShareable(shareable);
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
        setEnabled(shareFriend, shareable);
        setEnabled(shareTimeline, shareable);
    }

    public void setDownloadable(boolean downloadable) {
        setEnabled(download, downloadable);
    }

    public void setDeletable(boolean deletable) {
        setEnabled(delete, deletable);
    }

    public void hideShareTools() {
        shareFriend.setVisibility(GONE);
        shareTimeline.setVisibility(GONE);
    }

    public void hideDownload() {
        download.setVisibility(GONE);
    }

    public void showDownAndDelete() {
        download.setVisibility(VISIBLE);
        delete.setVisibility(VISIBLE);
    }

    public void showDelete() {
        download.setVisibility(GONE);
        delete.setVisibility(VISIBLE);
    }
}
