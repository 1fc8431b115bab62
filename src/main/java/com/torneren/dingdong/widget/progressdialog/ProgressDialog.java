/*
 * Shows a dialog in the ACPLDialog style whose only content is a CircleProgressBar that cycles
 * through the three progress colours. The bar is built in onCreate, so each dialog instance gets
 * its own.
 */
package com.torneren.dingdong.widget.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torneren.dingdong.R;

/**
 * 请求网络时显示的加载框：屏幕中间一个转圈进度，没有文字。
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.ACPLDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CircleProgressBar progressBar = new CircleProgressBar(getContext());
        progressBar.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
        setContentView(progressBar);
    }
}
