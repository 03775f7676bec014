/*
 * Static logcat helpers in which every method writes one line through android.util.Log at debug,
 * verbose, info or error level. A null or empty tag is replaced by "MDS", and a null message
 * prints as "null" through String.valueOf.
 */
package com.jallalor.mds.sdk.core.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志输出（logcat）
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "MDS";
    /**
     * Only the application context is kept, so passing an Activity does not retain that Activity.
     */
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }


    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    /**
     * log, d, debug and logDebug are identical debug-level aliases; i, info, logInfo and
     * logMessage are the matching info-level ones.
     */
    public static void log(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
