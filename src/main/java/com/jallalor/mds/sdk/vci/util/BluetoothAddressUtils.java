/*
 * Two aliases, both returning AddressCodec.normalizeAddress for the given address with nothing
 * added.
 */
package com.jallalor.mds.sdk.vci.util;

import com.jallalor.mds.sdk.connect.util.AddressCodec;

/**
 * 蓝牙地址的写法，见 AddressCodec
 */
public class BluetoothAddressUtils {

    public static String formatAddress(String address) {
        return AddressCodec.normalizeAddress(address);
    }

    public static String format(String address) {
        return AddressCodec.normalizeAddress(address);
    }
}
