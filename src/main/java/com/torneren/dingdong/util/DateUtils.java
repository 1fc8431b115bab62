/*
 * Formats timestamps and durations for display. formatDate builds a SimpleDateFormat pattern from
 * the year, month and day unit words in resources. The duration helpers split a millisecond count
 * by integer division. compareMonths counts calendar months between two instants in the default
 * time zone.
 */
package com.torneren.dingdong.util;

import android.content.Context;

import com.torneren.dingdong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期和时长的显示格式
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 按样式格式化时间（毫秒），年月日用当前语言的单位词：
     * 0 为 "2016年3月5日"，2 为 "2016年3月5日 08:05"，3（及其他值）为 "3月5日 08:05"。
     */
    public static String formatDate(Context context, int style, long timeMillis) {
        // The unit words go into the pattern unquoted, so they must not contain pattern letters.
        String year = "yyyy" + context.getString(R.string.year);
        String day = "M" + context.getString(R.string.month) + "d" + context.getString(R.string.day);
        String pattern;
        switch (style) {
            case 0:
                pattern = year + day;
                break;
            case 2:
                pattern = year + day + " HH:mm";
                break;
            default:
                pattern = day + " HH:mm";
                break;
        }
        // A new formatter is built on each call and uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    /**
     * 时长（毫秒）显示为 "HH:mm"，小时不按天折回：5,430,000 得 "01:30"，100 小时得 "100:00"
     */
    public static String formatDuration(long timeMillis) {
        // Seconds are dropped before the split: 5,459,000 ms is 90 whole minutes and gives
        // "01:30".
        long minutes = timeMillis / (60 * 1000);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 时长（毫秒）中的整天数
     */
    public static String getDays(long timeMillis) {
        // For example, 90,000,000 ms gives "1" here, and getHours gives 25 % 24 = "1".
        return String.valueOf(timeMillis / (24 * 60 * 60 * 1000L));
    }

    /**
     * 时长（毫秒）去掉整天后的小时数，0 到 23
     */
    public static String getHours(long timeMillis) {
        return String.valueOf(timeMillis / (60 * 60 * 1000L) % 24);
    }

    /**
     * 时长（毫秒）去掉整小时后的分钟数，0 到 59
     */
    public static String getMinutes(long timeMillis) {
        return String.valueOf(timeMillis / (60 * 1000L) % 60);
    }

    /**
     * 从 fromMillis 所在月份到 toMillis 所在月份相隔的月数：toMillis 在之后的月份时为正，同月为 0。
     */
    public static int compareMonths(long fromMillis, long toMillis) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(fromMillis);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(toMillis);
        // The day of the month is ignored. 31 Jan to 1 Feb gives 1, and 1 Dec 2015 to 1 Jan 2016
        // gives 1*12 + 0 - 11 = 1.
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }
}
