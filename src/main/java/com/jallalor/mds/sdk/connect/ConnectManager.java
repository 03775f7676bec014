/*
 * Singleton that listens on the default EventBus for sticky Message events and, on the main
 * thread, passes a message whose what is 1 to the registered ConnectListener. It does so only
 * while the weakly held Activity is still alive and not finishing. Callers set the listener and
 * the activity beforehand; isBusy simply asks AnalysePresenter.
 */
package com.jallalor.mds.sdk.connect;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.connect.listener.ConnectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * 等待 VCI 连接的页面的入口：BluetoothConnectManager 连接成功时发出 what 为 1 的 Message，
 * 收到后通知当前的 ConnectListener
 */
public class ConnectManager {
    private static ConnectManager instance;
    private ConnectListener listener;
    /**
     * Starts as an empty reference, so onEvent can call get() before setActivity has ever run.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private ConnectManager() {
        // Registration happens once, here, so the subscription lasts as long as the singleton.
        EventBus.getDefault().register(this);
    }

    public static synchronized ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public void setConnectListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** VCI 正在执行诊断，不能开始新的功能 */
    public boolean isBusy() {
        return AnalysePresenter.getInstance().isBusy();
    }

    /**
     * Because the subscription is sticky, a connect Message posted before registration is still
     * delivered when this subscriber registers, and MAIN lets the listener touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Message msg) {
        Activity host = activity.get();
        if (msg.what == 1 && listener != null && host != null && !host.isFinishing()) {
            listener.onConnectSuccess();
        }
    }
}
