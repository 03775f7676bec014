/*
 * Each method builds a new SimpleDateFormat per call, so no formatter instance is shared between
 * threads. Times use the default time zone.
 */
package com.jallalor.mds.sdk.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateFormatter {

    /**
     * 接口报文的时间戳(当前系统时间), 格式 yyyy-MM-dd HH:mm:ss
     */
    public static String isAlineSystem() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 按 pattern 格式化毫秒时间, pattern 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String format(long time, String pattern) {
        // A null or empty pattern falls back to the default layout.
        String p = (pattern == null || pattern.isEmpty()) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(p, Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒数显示为 mm:ss, 满一小时显示为 HH:mm:ss; 负数按 0
     */
    public static String formatDuration(int seconds) {
        // Negative input is clamped to 0, giving "00:00".
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        // Hours are not capped at 24: 3725 gives "01:02:05", 59 gives "00:59", and 90000 gives
        // "25:00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, s % 60);
    }
}
