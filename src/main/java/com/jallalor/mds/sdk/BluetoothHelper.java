/*
 * Static entry point that forwards to the bluetooth.connect classes: formatAddress delegates to
 * BluetoothCompat.AddressCodec, BluetoothConnectManager.getInstance returns that package's manager
 * instance, and DataTransferBinder declares the send and receive channel for VCI data.
 */
package com.jallalor.mds.sdk;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothCompat;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

/**
 * 蓝牙 VCI 连接的入口：连接管理、数据通道与地址写法
 */
public class BluetoothHelper {

    /** 服务器保存的蓝牙地址转为 "AA:BB:CC:DD:EE:FF" 写法 */
    public static String formatAddress(String address) {
        return BluetoothCompat.AddressCodec.normalizeAddress(address);
    }

    /** 经蓝牙收发 VCI 数据的通道，由 bluetooth.connect.DataTransferBinder 实现 */
    public interface DataTransferBinder {

        boolean isConnected();

        /** @return 数据已交给蓝牙发送 */
        boolean sendData(byte[] data);

        IReceiveDataListener getReceiveDataListener();

        /**
         * Replaces the listener returned by getReceiveDataListener.
         */
        void setReceiveDataListener(IReceiveDataListener listener);

        /** YModem 传输（固件升级）时收到的数据不按协议帧拆分 */
        void setYmodemMode(boolean enabled);
    }

    /** 蓝牙连接管理，即 bluetooth.connect.BluetoothConnectManager */
    public static final class BluetoothConnectManager {
        /**
         * Private constructor: the class only holds the static getInstance.
         */
        private BluetoothConnectManager() {
        }

        public static com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager getInstance() {
            return com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager.getInstance();
        }
    }
}
