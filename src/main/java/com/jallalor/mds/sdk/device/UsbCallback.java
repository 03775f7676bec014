/*
 * Listener for USB data that DeviceManager's reader thread also notifies when the USB link drops.
 */
package com.jallalor.mds.sdk.device;

import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

/**
 * USB通道回调：接收数据以及USB断开/恢复提示
 */
public interface UsbCallback extends IReceiveDataListener {

    void closeUsbDisconnectDialog();

    void showUsbDisconnectDialog();
}
