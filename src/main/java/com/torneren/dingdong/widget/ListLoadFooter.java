/*
 * Footer for a paged list that shows a progress wheel while more items load and a text tip
 * afterwards. mLoading is set by startLoading and cleared by every load result method. mLoadFail
 * is set only by loadFail and cleared only by startLoading. The owner calls a startLoading variant
 * before a request and one of the load result methods when it finishes.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ListLoadFooter extends LinearLayout {

    private static final int TERMINAL_POINT_TEXT_COLOR = 0xffff2045;

    private ProgressWheel mProgress;

    private TextView mTip;

    private boolean mLoading = false;

    private boolean mLoadFail = false;

    public ListLoadFooter(Context context) {
        super(context);
        initViews(context);
    }

    public ListLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.item_load_more, this);

        mTip = (TextView) contentView.findViewById(R.id.item_tip);
        mProgress = (ProgressWheel) contentView.findViewById(R.id.item_progress);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadFail() {
        return mLoadFail;
    }

    /**
     * Hides both the wheel and the tip, leaving the footer empty for the next page.
     */
    public void loadSucHadMore() {
        mLoading = false;
        mLoading = false;
        mProgress.setVisibility(View.GONE);
        mTip.setVisibility(View.GONE);
    }

    /**
     * resId is a string resource, such as an end-of-list message, shown as the tip once the wheel
     * is hidden.
     */
    public void loadSucAll(int resId) {
        mLoading = false;
        mProgress.setVisibility(View.GONE);
        setTip(resId);
    }

    public void loadFail(int resId) {
        mLoading = false;
        mLoadFail = true;
        mProgress.setVisibility(View.GONE);
        setTip(resId);
    }

    public void startLoading() {
        mLoading = true;
        mLoadFail = false;
        mProgress.setVisibility(View.VISIBLE);
        mTip.setVisibility(View.GONE);
    }

    /**
     * Like startLoading(), but shows a tip next to the spinning wheel instead of hiding it.
     */
    public void startLoading(int resId) {
        mLoading = true;
        mLoadFail = false;
        mProgress.setVisibility(View.VISIBLE);
        setTip(resId);
    }

    /**
     * resId must name a string resource. Setting the tip also makes it visible.
     */
    private void setTip(int resId) {
        mTip.setText(resId);
        mTip.setVisibility(View.VISIBLE);
    }

}
