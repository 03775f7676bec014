/*
 * Reads the stored VCI Bluetooth address from AppPreferences and never returns null.
 */
package com.jallalor.mds.sdk.common.helper;

import android.content.Context;

/**
 * 当前使用的 VCI 蓝牙地址
 */
public class BluetoothInfoUtils {

    /**
     * 保存的 VCI 蓝牙地址，没有时为空串
     */
    public static String getBluetoothAddress(Context context, AppPreferences preferences) {
        // Both a null preferences object and a null stored address give "", so callers should test
        // for empty rather than null.
        String addr = preferences == null ? null : preferences.getBluetoothAddr();
        return addr == null ? "" : addr;
    }
}
