/*
 * Facade over the BluetoothConnectManager singleton in which each method forwards to one or two
 * manager calls, and no state is held beyond that reference.
 */
package com.jallalor.mds.sdk.bluetooth;

import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;

/**
 * 界面使用的 VCI 蓝牙连接状态入口，连接由 BluetoothConnectManager 完成
 */
public class BluetoothHelper {
    private static final BluetoothHelper instance = new BluetoothHelper();
    private final BluetoothConnectManager manager = BluetoothConnectManager.getInstance();

    public static BluetoothHelper getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return manager.isConnected2();
    }

    public void disconnect() {
        manager.closeSocket();
    }

    /** 要连接的 VCI 地址；空串表示不指定 */
    public void setDeviceAddress(String address) {
        // The same address is written as both the default and the current device address, so the
        // two manager settings stay equal.
        manager.setDefaultAddr(address);
        manager.setDeviceAddress(address);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        manager.setAutoConnectEnable(autoReconnect);
    }

    /** 连接可收发数据的标志 */
    public void setConnected(boolean connected) {
        manager.setDataReady(connected);
    }
}
