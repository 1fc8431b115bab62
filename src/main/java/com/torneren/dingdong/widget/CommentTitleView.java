/*
 * Inflates the comment-heading layout into itself and shows a title in its text view.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;

public class CommentTitleView extends RelativeLayout {

    private TextView mTitleTv;

    public CommentTitleView(Context context) {
        this(context, null);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = View.inflate(context, R.layout.view_social_comment_head, this);
        mTitleTv = (TextView) contentView.findViewById(R.id.id_text);
    }

    /**
     * Wraps the title in bars, so "Hot" is shown as "| Hot |".
     */
    public void setText(String text) {
        text = "| " + text + " |";
        mTitleTv.setText(text);
    }

}
