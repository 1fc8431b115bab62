/*
 * Computes how far layout content must be shifted below the status bar, and checks form input,
 * reporting the first problem as a short toast. getStatusBarOffset starts from getStatusBarHeight
 * when the window is not fullscreen, then drops the offset to 0 when the theme asks for a
 * translucent status bar. The two validators return false at the first failing rule, so only one
 * message is shown per call.
 */
package com.torneren.dingdong.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torneren.dingdong.R;

/**
 * Validate form input; also provides status bar helpers
 */
public class FormValidator {
    /**
     * 获取状态栏在当前界面中占用的高度（全屏或透明状态栏时为 0）
     */
    public static int getStatusBarOffset(Activity activity) {
        activity.getWindow().getDecorView();
        int offset = 0;
        // A zero fullscreen bit means the status bar is drawn, so its height becomes the offset.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            offset = getStatusBarHeight(activity);
        }
        // Checked second so a translucent bar overrides the height found above.
        if (Build.VERSION.SDK_INT >= 19 && isTranslucentStatusBar(activity)) {//SDK_INT：系统的API版本等级
            offset = 0;
        }
        return offset;
    }

    /**
     * Asks the platform for its "status_bar_height" dimension; a returned id of 0 means not found,
     * and the height stays 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        Resources resources = activity.getResources();
        //id:status_bar_height，类型：dimen，包：android，获取该资源的id
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //获取确切的尺寸
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the windowTranslucentStatus theme flag at index 0 of the typed array, defaulting to
     * false when unset.
     */
    @TargetApi(19)
    private static boolean isTranslucentStatusBar(Activity activity) {
        TypedValue tv = new TypedValue();
        int[] attrIDs = new int[] { android.R.attr.windowTranslucentStatus };

        boolean translucent = false;
        TypedArray typedArray = activity.obtainStyledAttributes(tv.resourceId, attrIDs);
        translucent = typedArray.getBoolean(0, false);
        // Recycle must come after the read, since the array is not usable once recycled.
        typedArray.recycle();
        return translucent;
    }

    /**
     * 判断两次输入的密码是否相同
     */
    public static boolean validatePasswords(Context context, EditText password1, EditText password2) {
        // Only the first field's length is checked, and the empty case fails here too; for example
        // "abc12" has 5 characters and fails.
        if (password1.getText().length() < 6) {//空或长度小于6？
            Toast.makeText(context, R.string.tip_passwordTooShort, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The second field is only compared with the first, so a short or empty second entry fails
        // here rather than above.
        if (!password1.getText().toString().equals(password2.getText().toString())) {
            Toast.makeText(context, R.string.tip_passwordDifferent, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 判断是否填写完整，要求输入框内必须输入
     */
    public static boolean validateFilled(Context context, EditText... editTexts) {
        // Fields are checked in argument order, so the earliest empty one gets the toast and the
        // focus; with no arguments the result is true.
        for (EditText edit : editTexts) {
            if (StringUtils.isEmpty(edit.getText().toString())) {
                // The field's hint text doubles as the error message.
                Toast.makeText(context, edit.getHint().toString(), Toast.LENGTH_SHORT).show();
                edit.requestFocus();
                return false;
            }
        }
        return true;
    }
}
