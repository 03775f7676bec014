package com.jallalor.mds.sdk.connect.listener;

/**
 * VCI 蓝牙连接成功的通知，见 ConnectManager
 */
public interface ConnectListener {

    void onConnectSuccess();
}
