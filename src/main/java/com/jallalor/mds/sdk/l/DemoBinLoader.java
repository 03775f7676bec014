/*
 * Checks that the shared Bluetooth socket is connected to the requested VCI, then starts
 * BinWriteManager's write. A relay handler turns each DeviceState progress message into a
 * TransferProgress on the caller's handler. The singleton keeps no state of its own.
 */
package com.jallalor.mds.sdk.l;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.bin.BinWriteManager;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.crypto.DeviceState;

/**
 * 把 APP 演示程序写入地址为 vciAddress 的已连接 VCI（见 BinWriteManager）；
 * 进度以 TransferProgress 通知（what 10000），VCI 未连接或不是该地址时通知 11
 */
public class DemoBinLoader {
    public static final int MAX_ID = BinWriteManager.MAX_BIN_COUNT;

    private static DemoBinLoader instance;

    public static synchronized DemoBinLoader getInstance() {
        if (instance == null) {
            instance = new DemoBinLoader();
        }
        return instance;
    }

    public void load(String vciAddress, String binPath, int fileType, int section, final Handler handler) {
        BluetoothSocket socket = BluetoothConnectManager.getInstance().getSocket();
        // A null vciAddress, or a socket without a remote device, skips the address check;
        // otherwise the addresses are compared ignoring case.
        if (socket == null || (vciAddress != null && socket.getRemoteDevice() != null
                && !vciAddress.equalsIgnoreCase(socket.getRemoteDevice().getAddress()))) {
            handler.sendEmptyMessage(11);
            return;
        }
        // Built on the caller's looper, so relaying happens on that same thread; any message other
        // than a DeviceState progress is forwarded with its what and obj unchanged.
        Handler relay = new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10000 && msg.obj instanceof DeviceState) {
                    DeviceState state = (DeviceState) msg.obj;
                    handler.sendMessage(Message.obtain(handler, 10000,
                            new TransferProgress(state.getCount(), state.getStatus(), state.getSn())));
                } else {
                    handler.sendMessage(Message.obtain(handler, msg.what, msg.obj));
                }
            }
        };
        BinWriteManager.getInstance().download(socket, binPath, fileType, section, relay);
    }
}
