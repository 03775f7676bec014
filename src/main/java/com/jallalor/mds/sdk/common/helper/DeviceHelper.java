/*
 * Stores the application context for later use by this class.
 */
package com.jallalor.mds.sdk.common.helper;

import android.content.Context;

/**
 * 设备信息辅助类：保存应用上下文
 */
public class DeviceHelper {

    private static Context appContext;

    public static void init(Context context) {
        // The application context outlives any single Activity, so storing it statically does not
        // keep a page alive.
        appContext = context.getApplicationContext();
    }
}
