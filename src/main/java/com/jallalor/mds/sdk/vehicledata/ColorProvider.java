/*
 * Filters a brand folder's listing down to image files by their extension.
 */
package com.jallalor.mds.sdk.vehicledata;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * 车型品牌目录中的图标文件
 */
public class ColorProvider {

    /** 品牌目录下的图标：png / jpg / jpeg 图片 */
    public static class BrandIconFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Locale.ROOT keeps the case folding independent of the device language; for example,
            // 'logo.JPEG' is accepted and 'logo.gif' is not.
            String lower = name.toLowerCase(Locale.ROOT);
            return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        }
    }
}
