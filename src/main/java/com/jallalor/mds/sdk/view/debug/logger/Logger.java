/*
 * Static wrappers over android.util.Log at debug, error, info and verbose levels; each passes the
 * message through String.valueOf, so a null message is logged as the text null.
 */
package com.jallalor.mds.sdk.view.debug.logger;

import android.util.Log;

/**
 * 调试日志（logcat）；Printer 用于通信数据的逐帧打印
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static class Printer {

        public static void print(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
