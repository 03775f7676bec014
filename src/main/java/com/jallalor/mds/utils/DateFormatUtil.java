/*
 * Formats the current moment as text, using either a caller-supplied SimpleDateFormat pattern or
 * one fixed date-and-time pattern.
 */
package com.jallalor.mds.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String formatDate(String pattern) {
        final  Date currentTime = new Date();
        // A new formatter is built on each call, using the device's default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(currentTime);
    }

    /** 当前时间，格式为 yyyy-MM-dd  HH:mm:ss */
    public static String getCurrentTime() {
        return formatDate("yyyy-MM-dd  HH:mm:ss");
    }



}
