/*
 * Shows a social post's body text. The constructor inflates a layout into this RelativeLayout,
 * finds its text view and creates one RichTextHelper, and every later setContent call reuses that
 * helper to render the given string into the view.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.RichTextHelper;

public class SocialDetailContent extends RelativeLayout {
    private static final String TAG = SocialDetailContent.class.getSimpleName();

    private RichTextHelper mEditor;

    private TextView mContentEt;

    public SocialDetailContent(Context context) {
        this(context, null);
    }

    public SocialDetailContent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // View.inflate with this as root attaches the layout and returns this, so lookups on view
        // search the inflated children.
        View view = View.inflate(context, R.layout.layout_social_detail_content, this);

        mEditor = new RichTextHelper(context);
        initView(view);
    }

    private void initView(View view) {
        mContentEt = (TextView) view.findViewById(R.id.tv_content_socialDetail);
    }

    public void setContent(String content) {
        mContentEt.setText("");
        mEditor.setRichText(mContentEt, content);
    }

}
