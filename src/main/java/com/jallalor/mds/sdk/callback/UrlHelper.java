/*
 * Rebuilds a URL one character at a time, passing listed ASCII characters through and
 * percent-encoding the rest. The four other public methods are aliases of normalizeUrl.
 */
package com.jallalor.mds.sdk.callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下载与图片地址的规整：反斜杠换成 "/"，路径中的空格和中文等按 UTF-8 编码，已编码的 %xx 与 URL 分隔符保持不变
 */
public class UrlHelper {

    private static final String KEEP = ":/?&=#%@+;,$!*'()[]~-._";

    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim().replace('\\', '/');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Keeping '%' lets an existing escape such as "%20" pass unchanged instead of becoming
            // "%2520".
            if (c < 0x80 && (Character.isLetterOrDigit(c) || KEEP.indexOf(c) >= 0)) {
                sb.append(c);
            } else if (c == ' ') {
                // Handled here because URLEncoder would turn a space into "+", which stands for a
                // space only in query strings.
                sb.append("%20");
            } else {
                try {
                    // UTF-8 gives one %XX escape per byte, so a CJK character becomes three
                    // escapes, such as "%E4%B8%AD".
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public static String toDownloadUrl(String url) {
        return normalizeUrl(url);
    }

    public static String formatUrl(String url) {
        return normalizeUrl(url);
    }

    public static String buildUrl(String url) {
        return normalizeUrl(url);
    }

    public static String resolveUrl(String url) {
        return normalizeUrl(url);
    }
}
