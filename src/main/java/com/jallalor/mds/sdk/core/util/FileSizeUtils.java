package com.jallalor.mds.sdk.core.util;

import com.jallalor.mds.sdk.callback.FileUtils;

/**
 * 文件大小的显示，例如 1536 -> "1.50KB"
 */
public class FileSizeUtils {

    public static String formatSize(long size) {
        return FileUtils.formatFileSize(size);
    }

    public static String formatFileSize(long size) {
        return FileUtils.formatFileSize(size);
    }
}
