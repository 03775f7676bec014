/*
 * Thin wrapper that writes debug messages to logcat, printing a null message as the text null.
 */
package com.jallalor.mds.sdk.log.util;

import android.util.Log;

/**
 * 日志输出（logcat）
 */
public class LogManager {

    public static class Logger {

        public static void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
