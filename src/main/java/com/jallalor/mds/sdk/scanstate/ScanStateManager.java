/*
 * Publishes the device connection state as an android.os.Message on the default EventBus, with
 * what set to MSG_SCAN_STATE and the state in arg1. Subscribers tell these posts apart from other
 * Message posts by checking what.
 */
package com.jallalor.mds.sdk.scanstate;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备连接状态（1 已连接、2 已断开、3 正在连接、4 重新连接、5 设备未登记）：通过 EventBus 通知界面
 */
public class ScanStateManager {
    public static final int MSG_SCAN_STATE = 0x5C01;
    /**
     * volatile so that the double-checked getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile ScanStateManager instance;

    public static ScanStateManager getInstance() {
        if (instance == null) {
            synchronized (ScanStateManager.class) {
                if (instance == null) {
                    instance = new ScanStateManager();
                }
            }
        }
        return instance;
    }

    public void sendState(int state) {
        // Message.obtain takes a message from Android's pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = MSG_SCAN_STATE;
        message.arg1 = state;
        EventBus.getDefault().post(message);
    }
}
