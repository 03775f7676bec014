/*
 * Extracts the last path segment of a URL, ignoring any query part.
 */
package com.jallalor.mds.sdk.utils;

/**
 * 链接地址工具
 */
public class UrlUtils {

    /**
     * 取链接中的文件名（最后一个 "/" 之后、"?" 之前的部分），如 http://a/b/c.png?x=1 得 c.png
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        // lastIndexOf gives -1 when there is no slash, so +1 yields 0 and the whole path is
        // returned: "a.png?x" gives "a.png". A trailing slash gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
