/*
 * Small helpers used for downloads: a null check, posting work to the main thread, and choosing a
 * file name for a downloaded file.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Response;

/**
 * 下载用的 HTTP 小工具
 */
public class HttpUtils {

    /**
     * Handler on the main looper, shared by every `runOnUiThread` call.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Returns its argument so a check can be written inline in an assignment.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * 文件名：优先取 Content-Disposition 的 filename，其次取 url 最后一段，都没有时用时间戳
     */
    public static String getNetFileName(Response response, String url) {
        String fileName = null;
        String disposition = response == null ? null : response.header("Content-Disposition");
        if (disposition != null) {
            String split = "filename=";
            // Example: `attachment; filename="a b.pdf"` gives `"a b.pdf"` after the marker, then
            // `a b.pdf` once the quotes are removed.
            int index = disposition.indexOf(split);
            if (index != -1) {
                fileName = disposition.substring(index + split.length()).replace("\"", "").trim();
                // Drops any parameters after the name, e.g. `x.txt; size=10` becomes `x.txt`.
                int end = fileName.indexOf(';');
                if (end != -1) {
                    fileName = fileName.substring(0, end);
                }
            }
        }
        if (TextUtils.isEmpty(fileName) && url != null) {
            String path = url;
            int query = path.indexOf('?');
            if (query != -1) {
                path = path.substring(0, query);
            }
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(fileName)) {
            // Last resort when neither the header nor the url gives a name.
            fileName = "unknownfile_" + System.currentTimeMillis();
        }
        try {
            // '+' is escaped first so decoding keeps a literal plus instead of turning it into a
            // space. Malformed '%' sequences throw `IllegalArgumentException`, which keeps the
            // undecoded name.
            fileName = URLDecoder.decode(fileName.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // 保持原名
        }
        return fileName;
    }
}
