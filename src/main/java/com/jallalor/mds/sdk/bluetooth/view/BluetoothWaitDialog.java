/*
 * Keeps at most one connecting progress dialog, built by LoadingDialog with the connecting text,
 * in a static field.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.Dialog;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 正在连接VCI时的等待框
 */
public class BluetoothWaitDialog {
    private static Dialog dialog;

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A second show replaces the first instead of stacking dialogs.
        dismiss();
        dialog = LoadingDialog.createDialog(activity, activity.getString(R.string.fellow_connecting), true, false, null);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden.
        dialog = null;
    }
}
