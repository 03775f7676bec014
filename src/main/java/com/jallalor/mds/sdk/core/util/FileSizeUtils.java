/*
 * Formats a byte count as a short string: below 1024 as whole bytes, otherwise divided by 1024
 * into KB, MB or GB with two decimals.
 */
package com.jallalor.mds.sdk.core.util;

import java.util.Locale;

/**
 * 文件大小显示：B、KB、MB、GB，保留两位小数。
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // GB is the ceiling, so 2 TB prints as 2048.00GB; 1,572,864 bytes gives 1536.0 KB, then
        // 1.50MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }
}
