/*
 * Writes debug and error messages to logcat; String.valueOf turns a null message into the text
 * null.
 */
package com.jallalor.mds.sdk.logging.util;

import android.util.Log;

/**
 * 日志输出（logcat）
 */
public class LogHelper {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
