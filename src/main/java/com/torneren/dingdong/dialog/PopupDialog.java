/*
 * Builds an Android Dialog from a Builder's settings and wraps it. The constructor applies
 * content, cancel behavior, window background and position all at once, so Builder changes made
 * after build do not affect that dialog. BOTTOM gives a full-width window at the bottom, and
 * CENTER gives a window sized to its content in the middle.
 */
package com.torneren.dingdong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.torneren.dingdong.R;

/**
 * 弹出对话框：显示一个 DialogContent，位于屏幕中间或底部。由 Builder 创建，create() 与 build() 相同。
 * Without setPosition it sits at the bottom, full width; without a background it is transparent,
 * so the content view draws its own.
 */
public class PopupDialog {

    public enum PopupPosition {
        CENTER, BOTTOM
    }

    private Dialog dialog;

    private PopupDialog(Builder builder) {
        dialog = new Dialog(builder.context, R.style.ACPLDialog);
        // The no-title feature must be requested before setContentView, as Dialog requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContent must be called before build, because the constructor reads
        // builder.content.getView().
        dialog.setContentView(builder.content.getView());
        // One flag controls both back-key cancel and cancel on touch outside.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(builder.backgroundRes);
        if (builder.position == PopupPosition.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * 只在页面仍然有效时显示
     */
    public void show(Activity activity) {
        // A finishing Activity can no longer usefully host the dialog, so showing is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * close is only another name for dismiss.
     */
    public void close() {
        dismiss();
    }

    public static class Builder {
        private Context context;
        private DialogContent content;
        private boolean cancelable = true;
        private int backgroundRes = R.color.transparent;
        private PopupPosition position = PopupPosition.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(DialogContent content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBackgroundResource(int resId) {
            this.backgroundRes = resId;
            return this;
        }

        /**
         * Same as setBackgroundResource; both take a drawable or color resource id.
         */
        public Builder setBackground(int resId) {
            return setBackgroundResource(resId);
        }

        public Builder setPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        public PopupDialog build() {
            return new PopupDialog(this);
        }

        public PopupDialog create() {
            return build();
        }
    }
}
