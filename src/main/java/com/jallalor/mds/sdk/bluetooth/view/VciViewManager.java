/*
 * Shows a single AlertDialog with the VCI connection state from BluetoothConnectManager.
 * showDialog replaces the current one, refresh rewrites its text after state changes, and
 * hideDialog clears the static reference.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;

/**
 * 显示VCI蓝牙连接状态的对话框；同一时间只有一个
 */
public class VciViewManager {
    private static VciViewManager instance;
    /**
     * Built once per instance; its message is read from the connection state at construction.
     */
    private final AlertDialog dialog;

    private VciViewManager(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(stateText())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** 当前显示的对话框，没有时为 null */
    public static VciViewManager getInstance() {
        return instance;
    }

    /**
     * 显示连接状态；dataReady 为 false 表示还在等待VCI的数据
     */
    public static void showDialog(Context context, boolean dataReady) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (instance != null) {
            instance.hideDialog();
        }
        instance = new VciViewManager(context);
        // While data is not ready, the back key and outside taps cannot close the dialog.
        instance.dialog.setCancelable(dataReady);
        instance.dialog.show();
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only the current instance clears the static field, so hiding an older dialog never drops
        // a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /** 配对被取消时关闭对话框 */
    public static void cancelPairingDialog() {
        if (instance != null) {
            instance.hideDialog();
        }
    }

    /** 连接状态变化后更新显示的文字 */
    public static void refresh() {
        if (instance != null && instance.dialog.isShowing()) {
            // stateText gives a resource id, so the text is loaded through the dialog's own
            // context.
            instance.dialog.setMessage(instance.dialog.getContext().getString(stateText()));
        }
    }

    private static int stateText() {
        return BluetoothConnectManager.getInstance().isConnected()
                ? R.string.bluetooth_status_connected : R.string.bluetooth_status_disconnected;
    }
}
