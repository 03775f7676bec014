/*
 * Thin subclass of BluetoothCompat.AddressCodec offering three static aliases, decodeAddress,
 * formatAddress and normalize, each returning the inherited normalizeAddress result for the given
 * string.
 */
package com.jallalor.mds.sdk.connect.util;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothCompat;

/**
 * 蓝牙地址写法与配对接口，同 BluetoothCompat.AddressCodec
 */
public class AddressCodec extends BluetoothCompat.AddressCodec {

    /** 服务器保存的地址转为 BluetoothDevice.getAddress() 的写法 "AA:BB:CC:DD:EE:FF" */
    public static String decodeAddress(String address) {
        return normalizeAddress(address);
    }

    public static String formatAddress(String address) {
        return normalizeAddress(address);
    }

    public static String normalize(String address) {
        return normalizeAddress(address);
    }
}
