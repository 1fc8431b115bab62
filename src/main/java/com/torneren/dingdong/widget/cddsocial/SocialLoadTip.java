/*
 * Compound view for a loading hint on the social detail screen, made of a progress wheel and a tip
 * text view taken from an inflated layout. The constructor inflates the layout and looks up both
 * views.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SocialLoadTip extends RelativeLayout {
    private static final String TAG = SocialLoadTip.class.getSimpleName();

    private ProgressWheel mProgress;

    private TextView mTipTv;

    public SocialLoadTip(Context context) {
        this(context, null);
    }

    public SocialLoadTip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is attached to this view, so the returned view is this layout itself and its
        // children are found through it.
        View view = View.inflate(context, R.layout.social_detail_load_tip, this);
        initView(view);
    }

    private void initView(View view) {
        mProgress = (ProgressWheel) view.findViewById(R.id.id_progressBar_socialDetail);
        mTipTv = (TextView) view.findViewById(R.id.tv_loadTip_socialDetail);
    }


}
