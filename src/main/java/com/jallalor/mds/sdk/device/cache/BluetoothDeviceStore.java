/*
 * Reads VCI devices cached in AppPreferences. The default device comes from
 * DefaultVciSelector.findUserDefault, and getLastVciDevice parses the getVciDevices JSON list and
 * returns its final entry.
 */
package com.jallalor.mds.sdk.device.cache;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.List;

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

    /** 绑定页刚追加到设备列表（getVciDevices）的最后一台 */
    public static VciDevice getLastVciDevice(AppPreferences prefs) {
        List<VciDevice> devices = GsonUtils.fromJson(prefs.getVciDevices(), new TypeToken<List<VciDevice>>() { }.getType());
        // Returns null when the stored JSON is missing or unparseable (parsed as null) or holds an
        // empty list.
        return devices == null || devices.isEmpty() ? null : devices.get(devices.size() - 1);
    }
}
