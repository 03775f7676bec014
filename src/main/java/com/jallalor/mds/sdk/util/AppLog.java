/*
 * Wraps android.util.Log. log and debug both write at debug level, and info at info level.
 * String.valueOf turns a null message into "null".
 */
package com.jallalor.mds.sdk.util;

import android.util.Log;

/**
 * 应用日志（logcat）
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
