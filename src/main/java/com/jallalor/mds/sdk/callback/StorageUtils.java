/*
 * Queries StatFs on the external storage root for the bytes available to the app. Any exception is
 * printed and reported as 0, and getAvailableSpace is an alias.
 */
package com.jallalor.mds.sdk.callback;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储剩余空间
 */
public class StorageUtils {

    /**
     * 外部存储可用字节数；无法读取时为 0
     */
    public static long getAvailableSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getAvailableSpace() {
        return getAvailableSize();
    }
}
