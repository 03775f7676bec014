/*
 * Shows one disconnect notice at a time in a static AlertDialog whose OK button only closes it.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.jallalor.mds.sdk.R;

/**
 * 蓝牙断开的提示框
 */
public class BluetoothDialogHelper {
    private static AlertDialog dialog;

    public static void show(Activity activity) {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Replaces any earlier notice and also closes the connecting wait dialog.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.bluetooth_disconnected)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        BluetoothWaitDialog.dismiss();
    }
}
