/*
 * Both methods return the same value, the default device that BluetoothDeviceStore reads from the
 * given preferences; nothing is cached here.
 */
package com.jallalor.mds.sdk.vci.store;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.cache.BluetoothDeviceStore;
import com.jallalor.mds.sdk.httpbean.VciDevice;

/**
 * 用户保存的默认VCI，见 BluetoothDeviceStore
 */
public class VciDeviceStore {

    public static VciDevice getSavedDevice(AppPreferences prefs) {
        return BluetoothDeviceStore.getDefaultDevice(prefs);
    }

    public static VciDevice getDevice(AppPreferences prefs) {
        return BluetoothDeviceStore.getDefaultDevice(prefs);
    }
}
