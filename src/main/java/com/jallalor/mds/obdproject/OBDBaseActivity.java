/*
 * Base for OBD detection screens. After the base onCreate, it can replace the default title bar
 * with a TitleBar found in the subclass layout under getTitleBarId. It also provides two helpers
 * that set the vehicle-box Bluetooth icon and the dimming of the AnChe server icon. The EventBus
 * handler takes socket state Messages on the main thread and passes on only those in the
 * AnCheSocket state range.
 */
package com.jallalor.mds.obdproject;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSocket;
import com.jallalor.mds.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OBD 检测界面基类：子类布局中的标题栏(getTitleBarId)代替默认标题栏，
 * 并显示车盒蓝牙与安车服务器的连接状态
 */
public abstract class OBDBaseActivity extends ActivityBase {

    protected C90Application appContext;

    protected abstract int getTitleBarId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = C90Application.getInstance();
        // 子类布局带有自己的标题栏时隐藏默认标题栏
        View titleBar = findViewById(getTitleBarId());
        // A missing view, a view that is not a TitleBar, or the same object as mTitleBar all leave
        // the default bar as it is; otherwise the default is hidden and mTitleBar points at the
        // subclass bar.
        if (titleBar instanceof TitleBar && titleBar != mTitleBar) {
            mTitleBar.setVisibility(View.GONE);
            mTitleBar = (TitleBar) titleBar;
        }
    }

    /**
     * AnCheSocket 以 Message(what 为连接状态) 发出的安车服务器连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateEvent(Message msg) {
        // The range check relies on the AnCheSocket state constants running from DISCONNECTED to
        // CONNECTING; any other Message posted on the bus is ignored.
        if (msg.what >= AnCheSocket.ANCHE_SOCKET_DISCONNECTED && msg.what <= AnCheSocket.ANCHE_SOCKET_CONNECTING) {
            updateOBDSocketConnectState(msg.what);
        }
    }

    /**
     * 车盒蓝牙连接状态(BluetoothProfile.STATE_*)
     */
    protected void updateBluetoothConnectState(int state) {
        // Both update methods do nothing when the current layout has no such icon.
        ImageView icon = findViewById(R.id.iv_connect_vci_state);
        if (icon != null) {
            // Only STATE_CONNECTED shows the connected icon; connecting, disconnecting and
            // disconnected all show the disconnected one.
            icon.setImageResource(state == BluetoothProfile.STATE_CONNECTED
                    ? R.drawable.bluetooth_status_connected : R.drawable.bluetooth_status_disconnected);
        }
    }

    /**
     * 安车服务器连接状态，未连接时图标变暗
     */
    protected void updateOBDSocketConnectState(int state) {
        ImageView icon = findViewById(R.id.iv_connect_icon);
        if (icon != null) {
            // Fully opaque (255) only when connected; every other state, including connecting,
            // uses 80 out of 255, about 31%.
            icon.setImageAlpha(state == AnCheSocket.ANCHE_SOCKET_CONNECTED ? 255 : 80);
        }
    }
}
