/*
 * Both methods write a debug-level logcat line, and String.valueOf turns a null message into
 * "null".
 */
package com.jallalor.mds.sdk.callback;

import android.util.Log;

/**
 * 调试日志（logcat 调试级别）
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
