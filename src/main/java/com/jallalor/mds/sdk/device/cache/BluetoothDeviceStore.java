package com.jallalor.mds.sdk.device.cache;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.httpbean.VciDevice;

/**
 * 用户保存的VCI中设为默认的一台；没有时为 null
 */
public class BluetoothDeviceStore {

    public static VciDevice getDefaultDevice(AppPreferences prefs) {
        return DefaultVciSelector.findUserDefault(prefs);
    }

    public static VciDevice loadDevice(AppPreferences prefs) {
        return getDefaultDevice(prefs);
    }

    public static VciDevice getLastVciDevice(AppPreferences prefs) {
        return getDefaultDevice(prefs);
    }
}
