/*
 * Single access point for the Bluetooth data channel. It reports the VCI link state, sends bytes
 * and swaps the receive listener, forwarding everything to the BluetoothConnectManager singleton
 * and its data transfer.
 */
package com.jallalor.mds.sdk.bluetooth.connect;

import android.content.Context;

import com.jallalor.mds.sdk.BluetoothHelper;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

/**
 * 蓝牙数据通道的入口：界面临时接管收到的数据（如读VCI信息）后再交回
 */
public class DataTransferBinder implements BluetoothHelper.DataTransferBinder {
    /**
     * Created eagerly; getBinder and getInstance return this same object.
     */
    private static final DataTransferBinder INSTANCE = new DataTransferBinder();

    public static DataTransferBinder getBinder() {
        return INSTANCE;
    }

    public static DataTransferBinder getInstance() {
        return INSTANCE;
    }

    /** VCI 已连接 */
    public boolean isBound() {
        return BluetoothConnectManager.getInstance().isConnected();
    }

    @Override
    public IReceiveDataListener getReceiveDataListener() {
        return BluetoothConnectManager.getInstance().getDataTransfer().getReceiveDataListener();
    }

    /** 蓝牙收到的数据交给诊断数据服务 */
    public void setService(DataTransferService service) {
        setReceiveListener(service);
    }

    /** 连接管理用应用 context 监听蓝牙广播 */
    public void init(Context context) {
        BluetoothConnectManager.getInstance().setContext(context);
    }

    @Override
    public void setReceiveDataListener(IReceiveDataListener listener) {
        setReceiveListener(listener);
    }

    @Override
    public void setYmodemMode(boolean enabled) {
        BluetoothConnectManager.getInstance().getDataTransfer().setYmodemMode(enabled);
    }

    public void setReceiveListener(IReceiveDataListener listener) {
        BluetoothConnectManager manager = BluetoothConnectManager.getInstance();
        manager.setReceiveDataListener(listener);
        // Both copies are set. BleConnectManager delivers notifications to the data transfer's
        // listener, so without this line BLE data would not reach the new listener.
        manager.getDataTransfer().setReceiveDataListener(listener);
    }

    @Override
    public boolean isConnected() {
        return isBound();
    }

    /** 未连接时不发送并返回 false */
    @Override
    public boolean sendData(byte[] data) {
        // Returns true once the bytes are handed to sendBytes with the full array length; it does
        // not report whether the write itself succeeded.
        if (!isBound()) {
            return false;
        }
        BluetoothConnectManager.getInstance().sendBytes(data, data.length);
        return true;
    }
}
