package com.torneren.dingdong.util;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 换算为像素，四舍五入：密度 2.0 时 90dp 为 180px
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
