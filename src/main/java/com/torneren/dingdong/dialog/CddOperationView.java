/*
 * Dialog body with one action button and a cancel button, which forward taps to a
 * CddOperationListener that may be null. setBind only changes the action button's label; whatever
 * the label, a tap on that button still calls onDelete.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;

public class CddOperationView extends LinearLayout {

    public CddOperationView(Context context) {
        super(context);
        initViews(context);
    }

    private Button deleteButton;
    private Button cancelButton;

    /**
     * Read at tap time, so setting it late still takes effect. While it is null, taps do nothing.
     */
    private CddOperationListener listener;

    public void setClickListener(CddOperationListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_operation_cdd, this);
        deleteButton = (Button) view.findViewById(R.id.id_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        cancelButton = (Button) view.findViewById(R.id.id_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    // 目前用于更改按钮的显示内容
    public void setBind(boolean isBound) {
        // true shows the cdd_delete string and false shows the cdd_add string. For example,
        // setBind(false) labels the button with cdd_add, yet tapping it still reports onDelete.
        deleteButton.setText(isBound ? R.string.cdd_delete : R.string.cdd_add);
    }

    public interface CddOperationListener {
        public void onDelete();

        public void onCancel();

    }

}
