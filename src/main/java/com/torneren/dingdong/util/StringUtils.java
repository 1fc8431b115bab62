/*
 * Provides null-safe emptiness checks, half-up decimal rounding, and reads of cursor columns by
 * name that return null or 0 instead of failing when the column is absent.
 */
package com.torneren.dingdong.util;

import android.database.Cursor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text checks and reading a cursor's column by its name.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 非空且不为 "0"，如车辆 id "0" 表示还没有车
     */
    public static boolean isNotEmptyAndNotZero(String str) {
        return !isEmpty(str) && !str.equals("0");
    }

    /**
     * 四舍五入保留 decimals 位小数，如 (1, 29.96) 得 30.0，(1, 14.44) 得 14.4
     */
    public static float roundToDecimals(int decimals, double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounds to
        // 2.68 at two places, while new BigDecimal(2.675) would give 2.67. The final float
        // conversion can add a small error.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }

    public static String getCursorString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column. The cursor must already be positioned
        // on a row.
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getCursorInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getCursorLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static double getCursorDouble(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getDouble(index);
    }
}
