/*
 * Checks whether a vehicle number is authorised for a VCI serial, and when it is not, shows a
 * dialog whose buttons hand control back to the ActiveStepCallback. check returns at once either
 * way, and the dialog's outcome arrives later through retryDeviceCheck or startProblemFeedBack.
 */
package com.jallalor.mds.sdk.b.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.b.c.ActiveStepCallback;
import com.jallalor.mds.sdk.config.loader.PermissionChecker;

/**
 * 车型编号对当前 VCI 的授权检查（授权表见 PermissionChecker）。没有授权时提示，
 * 可重新检查（retryDeviceCheck）或进入问题反馈（startProblemFeedBack）
 */
public class VinChecker {

    private final ActiveStepCallback callback;
    private final Context context;

    public VinChecker(ActiveStepCallback callback) {
        this.callback = callback;
        // The callback must also be a Context, otherwise this cast throws ClassCastException at
        // construction.
        this.context = (Context) callback;
    }

    public boolean check(String vehicleNum, String vciSn) {
        // A new PermissionChecker built with null is created on every call.
        if (new PermissionChecker(null).hasPermission(vehicleNum, vciSn)) {
            return true;
        }
        // The dialog is not cancelable, so back or an outside touch cannot close it and one of the
        // two buttons must be chosen.
        new AlertDialog.Builder(context)
                .setMessage(R.string.str_vehicle_not_author_for_vci)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.retryDeviceCheck();
                    }
                })
                .setNegativeButton(R.string.problem_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.startProblemFeedBack();
                    }
                })
                .show();
        // false means only that the dialog is now showing, so the caller should wait for one of
        // the two callbacks rather than proceed.
        return false;
    }
}
