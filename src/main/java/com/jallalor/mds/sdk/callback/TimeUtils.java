/*
 * Formats a millisecond timestamp in the device's default time zone, with a new SimpleDateFormat
 * per call because instances are not thread-safe.
 */
package com.jallalor.mds.sdk.callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上报与报告中的时间格式
 */
public class TimeUtils {

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
