/*
 * Normalizes stored Bluetooth addresses to colon-separated uppercase form. It also calls pairing
 * methods of BluetoothDevice by name through reflection, reporting false instead of throwing.
 */
package com.jallalor.mds.sdk.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 蓝牙配对相关的隐藏接口与地址格式
 */
public class BluetoothCompat {

    public static class AddressCodec {

        /**
         * 服务器保存的地址（可能不带冒号、小写）转为 "AA:BB:CC:DD:EE:FF"；长度不对时原样返回
         */
        public static String normalizeAddress(String address) {
            // Null or empty input gives an empty string.
            if (TextUtils.isEmpty(address)) {
                return "";
            }
            // Colons, dashes and outer spaces are removed and the case is folded before the length
            // check: "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF", which is rebuilt as
            // "AA:BB:CC:DD:EE:FF".
            String hex = address.replace(":", "").replace("-", "").trim().toUpperCase(Locale.ENGLISH);
            if (hex.length() != 12) {
                // Any other length returns the input as passed, neither trimmed nor uppercased.
                return address;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(hex, i, i + 2);
            }
            return sb.toString();
        }

        /**
         * Gives the same result as normalizeAddress.
         */
        public static String encode(String address) {
            return normalizeAddress(address);
        }

        public static boolean createBond(Class<?> btClass, BluetoothDevice device) {
            return invoke(btClass, device, "createBond");
        }

        public static boolean removeBond(Class<?> btClass, BluetoothDevice device) {
            return invoke(btClass, device, "removeBond");
        }

        public static boolean cancelPairing(Class<?> btClass, BluetoothDevice device) {
            return invoke(btClass, device, "cancelPairingUserInput");
        }

        /** 用设备名作为配对码自动配对 */
        public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) {
            // A null pin fails without any reflection; other pins are sent as bytes in the
            // platform default charset.
            if (pin == null) {
                return false;
            }
            try {
                Method method = btClass.getMethod("setPin", byte[].class);
                Object result = method.invoke(device, (Object) pin.getBytes());
                return Boolean.TRUE.equals(result);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Looks up a public no-argument method on btClass and calls it on device. The result is
         * true only when that method returns Boolean.TRUE; any exception is printed and gives
         * false.
         */
        private static boolean invoke(Class<?> btClass, BluetoothDevice device, String name) {
            try {
                Method method = btClass.getMethod(name);
                Object result = method.invoke(device);
                return Boolean.TRUE.equals(result);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
