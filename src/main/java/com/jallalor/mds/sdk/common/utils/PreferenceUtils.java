/*
 * Reads and writes string entries in the private "shared_file" preferences, fetching them again on
 * every call.
 */
package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

/**
 * 应用偏好文件 shared_file 中的字符串项（上下文取自 JbtOkHttp 初始化时的应用）
 */
public class PreferenceUtils {

    private static SharedPreferences preferences() {
        return JbtOkHttp.getInstance().getContext().getSharedPreferences("shared_file", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after this sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}
