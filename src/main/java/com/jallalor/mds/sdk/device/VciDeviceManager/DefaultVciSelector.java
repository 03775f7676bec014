/*
 * Picks the VCI device marked as default (isdefault == 1), either from a list passed in or from
 * the user's device list cached as JSON in AppPreferences. getDefaultDevice falls back to the
 * first entry when none is marked, while findUserDefault returns null instead. The select methods
 * only forward to these two.
 */
package com.jallalor.mds.sdk.device.VciDeviceManager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.util.List;

public class DefaultVciSelector {

    /**
     * 获取默认的VCI
     *
     * @param vciDevices VCI设备
     * @return 默认的VCI
     */
    public static VciDevice getDefaultDevice(List<VciDevice> vciDevices) {
        // A null list gives null; an empty list also ends with null, since the fallback below
        // needs at least one entry.
        if (vciDevices == null) return null;

        VciDevice tmp = null;
        for (int i = 0; i < vciDevices.size(); i++) {
            if (vciDevices.get(i).getIsdefault() == 1) {
                tmp = vciDevices.get(i);
                break;
            }
        }
        if (tmp == null && vciDevices.size() > 0) {
            tmp = vciDevices.get(0);
        }
        return tmp;
    }

    /**
     * 用户设置的默认vci
     *
     * @return 默认的VCI，没有则为null
     */
    public static VciDevice findUserDefault(AppPreferences deviceCache) {
        VciDevice device = null;
        String userVci = deviceCache.getUserVci();
        if (!TextUtils.isEmpty(userVci)) {
            List<VciDevice> vciDevices = GsonUtils.fromJson(userVci,
                    new TypeToken<List<VciDevice>>() {
                    }.getType());
            // Only the first entry with isdefault == 1 is taken; later ones are ignored.
            for (int i = 0; i < vciDevices.size(); i++) {
                if (vciDevices.get(i).getIsdefault() == 1) {
                    device = vciDevices.get(i);
                    break;
                }
            }
        }
        if (device != null) {
            return device;
        }
        return null;

    }

    /** 用户设置的默认vci */
    public static VciDevice select(AppPreferences deviceCache) {
        // Gives the same result as selectDevice and selectVciFromPreferences.
        return findUserDefault(deviceCache);
    }

    public static VciDevice selectDevice(AppPreferences deviceCache) {
        return findUserDefault(deviceCache);
    }

    public static VciDevice selectVciFromPreferences(AppPreferences deviceCache) {
        return findUserDefault(deviceCache);
    }

    /** 列表中默认的VCI */
    public static VciDevice selectVci(List<VciDevice> vciDevices) {
        return getDefaultDevice(vciDevices);
    }
}
