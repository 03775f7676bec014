/*
 * Writes msg at info level under tag; a null msg is logged as the text "null".
 */
package com.jallalor.mds.sdk.tools.log.writer;

import android.util.Log;

/**
 * 调试日志输出
 */
public class LogWriter {

    public static void log(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
