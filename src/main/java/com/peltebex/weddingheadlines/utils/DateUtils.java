/*
 * Parses "yyyy-MM-dd HH:mm:ss" timestamps, checks whether one falls on the current calendar day,
 * and turns a count of seconds into a compact day-hour-minute-second string.
 */
package com.peltebex.weddingheadlines.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, so each thread gets its
     * own instance from initialValue.
     */
    private final static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private final static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Compares only the yyyy-MM-dd renderings in the default time zone, so any time on the same
     * day matches; unparsable input gives false.
     */
    public static boolean isToday(String dateTime) {
        Date dt = parseDateTime(dateTime);
        if (dt == null) {
            return false;
        }

        Date now = new Date();
        String nowStr = dateFormat.get().format(now);
        String dtStr = dateFormat.get().format(dt);
        return nowStr.equals(dtStr);
    }


    public static Date parseDateTime(String input) {
        try {
            // A ParseException yields null; DateFormat.parse reads from the start and may leave
            // trailing text unread.
            return dateTimeFormat.get().parse(input);
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * 格式化时长（秒），为0的单位不显示
     */
    public static String formatDuration(long duration) {
        // Example: 90061 gives 1 day with 3661 left, 1 hour with 61 left, then 1 minute 1 second,
        // so "1天1时1分1秒"; 0 gives an empty string.
        long day = duration / (24 * 60 * 60); //单位 天
        long last = duration % (24 * 60 * 60);
        long hour = last / (60 * 60); //单位 小时
        long last1 = last % (60 * 60);
        long minute = last1 / 60; //单位 分钟
        long second = last1 % 60; //单位 秒

        StringBuffer sb = new StringBuffer();
        if (0 != day) {
            sb.append(day);
            sb.append("天");
        }
        if (0 != hour) {
            sb.append(hour);
            sb.append("时");
        }
        if (0 != minute) {
            sb.append(minute);
            sb.append("分");
        }
        if (0 != second) {
            sb.append(second);
            sb.append("秒");
        }
        return sb.toString();
    }
}
