/*
 * Sends two one-way broadcasts through a lazily created singleton that holds no state of its own:
 * one toggles the navigation bar and the other turns app monitoring on or off.
 */
package com.jallalor.mds.sdk.scan.manager;

import android.content.Context;
import android.content.Intent;

/**
 * 专用诊断平板的系统功能：导航栏显示、应用守护；通过广播交给设备固件处理
 */
public class DsSpecialFunctionManager {
    public static final String ACTION_NAVIGATION_BAR = "com.ds.action.NAVIGATION_BAR";
    public static final String ACTION_APP_MONITOR = "com.ds.action.APP_MONITOR";
    /**
     * Volatile so that the double-checked locking in getInstance gives every thread a fully
     * constructed instance.
     */
    private static volatile DsSpecialFunctionManager instance;

    public static DsSpecialFunctionManager getInstance() {
        if (instance == null) {
            synchronized (DsSpecialFunctionManager.class) {
                if (instance == null) {
                    instance = new DsSpecialFunctionManager();
                }
            }
        }
        return instance;
    }

    public void setNavigateBarVisible(Context context, boolean visible) {
        // The flag goes out as the boolean extra "visible", and nothing is returned or confirmed.
        context.sendBroadcast(new Intent(ACTION_NAVIGATION_BAR).putExtra("visible", visible));
    }

    /**
     * 让固件守护本应用：被杀后按 interval（秒）拉起；enable 为 false 时取消守护
     */
    public void setAppMonitor(Context context, String packageName, String projectName, boolean enable, int interval) {
        // All four extras ("package", "project", "enable", "interval") are sent every time, even
        // when enable is false.
        Intent intent = new Intent(ACTION_APP_MONITOR)
                .putExtra("package", packageName)
                .putExtra("project", projectName)
                .putExtra("enable", enable)
                .putExtra("interval", interval);
        context.sendBroadcast(intent);
    }
}
