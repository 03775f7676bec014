/*
 * Exposes default-VCI selection under several method names. Every prefs-based method returns the
 * inherited findUserDefault result, and selectDefault uses the inherited list-based
 * getDefaultDevice.
 */
package com.jallalor.mds.sdk.vci;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

/**
 * 用户VCI设备的选择
 */
public class VciDeviceManager {

    /**
     * 默认VCI的选择：列表中标记默认的一台（没有时取第一台），或用户保存的设备中标记默认的一台
     */
    public static class DefaultVciSelector extends com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector {

        public static VciDevice selectVci(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        public static VciDevice getDefaultDevice(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        public static VciDevice getDefaultVci(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        public static VciDevice getSelectedVci(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        public static VciDevice getSelectedDevice(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        public static VciDevice create(AppPreferences prefs) {
            return findUserDefault(prefs);
        }

        /**
         * This call resolves to the inherited getDefaultDevice(List) overload, not the prefs-based
         * one declared here, because the argument is a list.
         */
        public static VciDevice selectDefault(List<VciDevice> devices) {
            return getDefaultDevice(devices);
        }
    }
}
