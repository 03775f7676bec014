/*
 * Module logger that writes debug and warning messages under one tag, with a global switch.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.util.Log;

/**
 * okhttp 模块日志，init 时按 debug 开关
 */
public class JbtOkHttpLogger {

    private static final String TAG = "JbtOkHttp";
    /**
     * On until `debug(false)` is called; it is not volatile, so it is meant to be set once at
     * startup.
     */
    private static boolean isLogEnable = true;

    public static void debug(boolean enable) {
        isLogEnable = enable;
    }

    public static void d(String msg) {
        if (isLogEnable) Log.d(TAG, msg);
    }

    public static void w(String msg) {
        if (isLogEnable) Log.w(TAG, msg);
    }
}
