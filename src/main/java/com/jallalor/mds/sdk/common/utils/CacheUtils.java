/*
 * Stores each value as a UTF-8 file, named by its key, in the "kv" folder of the cache directory;
 * the Context comes from the JbtOkHttp singleton.
 */
package com.jallalor.mds.sdk.common.utils;

import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 应用缓存目录下按键保存的文本（每个键一个文件）
 */
public class CacheUtils {

    private static File fileOf(String key) {
        return new File(new File(JbtOkHttp.getInstance().getContext().getCacheDir(), "kv"), key);
    }

    public static void put(String key, String value) {
        // A null value throws NullPointerException from getBytes.
        ResourceReader.writeBytes(fileOf(key).getPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    public static String get(String key, String defValue) {
        File file = fileOf(key);
        // A missing file returns defValue, and so does a null result from the reader.
        String text = file.isFile() ? ResourceReader.readFileAsString(file.getPath(), "") : null;
        return text == null ? defValue : text;
    }
}
