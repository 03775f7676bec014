/*
 * Builds and shows modal confirmation dialogs through DialogHelper5.ConfirmDialogBuilder, with one
 * static method for each situation: a generic confirm prompt, a device error prompt and a bind
 * error prompt. Each method returns null without showing anything when the activity is null or
 * finishing. Otherwise it picks the message and button labels from string resources, chosen by
 * error code for the two error prompts. It wires button listeners that do nothing once the
 * activity is finishing, then shows a dialog that neither the back key nor an outside touch can
 * cancel.
 */
package com.jallalor.mds.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.AddDeviceActivity;
import com.jallalor.mds.novel.ChangeCallNumberActivity;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.dialog2.DialogHelper5;

public class DialogUtils {


    /**
     * The caller's listener is attached to the positive button unchanged, so it alone decides what
     * confirming does; the shown dialog is returned so the caller can dismiss it later.
     */
    public static DialogHelper5 showConfirmDialog(final Activity activity, String msg,
                                                  DialogInterface.OnClickListener onConfirmListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A null or empty msg falls back to a fixed built-in Chinese text.
        if (TextUtils.isEmpty(msg)) {
            msg = "请确认是否使用当前连接设备进行购买，并更换该设备为默认设备？";
        }

        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton("确定", onConfirmListener);
        // Cancel only dismisses, and it skips even that when the activity is already finishing.
        builder.setNegativeButton(activity.getString(R.string.cancle), (dialog, which) -> {
            if (activity.isFinishing()) return;
            dialog.dismiss();
        });
        DialogHelper5 dialog = builder.build();
        // Together with the two non-cancelable flags below, this leaves the buttons as the user's
        // only way to close the dialog.
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);//不可手动关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * An empty errorCode gives the add-device prompt, with the Yes-add-VCI label and a cancel
     * button. Any non-empty code gives an error text with only the plain confirm label.
     */
    public static DialogHelper5 showDeviceErrorDialog(final Activity activity, String errorCode) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        String confirmTip, cancelTip;
        confirmTip = activity.getString(R.string.confirm);
        cancelTip = activity.getString(R.string.cancle);
        String msg;
        if (TextUtils.isEmpty(errorCode)) {
            msg = activity.getString(R.string.str_alert_info_device_sysbind_dlg);
            confirmTip = activity.getString(R.string.str_tip_yes_add_vci);
        } else {
            // Codes 56014 and 56016 each pick their own string; any other non-empty code, for
            // example 56001, falls through to the no-device string.
            if ("56014".equals(errorCode)) {
                msg = activity.getString(R.string.str_eobd_vci_unauthorized, AppConfig.orderNo);
            } else if ("56016".equals(errorCode)) {
                msg = activity.getString(R.string.str_eobd_vci_not_enabled);
            } else {
                msg = activity.getString(R.string.str_eobd_vci_no_device);
            }
            // For every non-empty code, cancelTip is cleared and that null is passed as-is to
            // setNegativeButton below.
            cancelTip = null;
        }

        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton(confirmTip, (dialog, which) -> {
            if (activity.isFinishing()) {
                return;
            }

            // This repeats the emptiness test above, so the add-device screen opens only from the
            // prompt shown for an empty code; every other positive click just dismisses.
            if (TextUtils.isEmpty(errorCode)) {
                activity.startActivity(new Intent(activity, AddDeviceActivity.class));
            }

            dialog.dismiss();
        });

        builder.setNegativeButton(cancelTip, (dialog, which) -> {
            if (activity.isFinishing()) {
                return;
            }
            dialog.dismiss();
        });
        DialogHelper5 dialog = builder.build();
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);//不可手动关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Mirrors showDeviceErrorDialog, but the special case is code 20030, and the fallback differs.
     * Because the equals calls are made on the literals, a null code is allowed and lands in the
     * final else with the unauthorized string formatted with AppConfig.orderNo; 56001 gets the
     * no-device string.
     */
    public static DialogHelper5 showBindErrorDialog(final Activity activity, String errorCode) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        String confirmTip, cancelTip;
        confirmTip = activity.getString(R.string.confirm);
        cancelTip = activity.getString(R.string.cancle);
        String msg;
        if ("20030".equals(errorCode)) {
            msg = activity.getString(R.string.str_eobd_unband_phone_num);
            confirmTip = activity.getString(R.string.str_eobd_goto_band);
        } else {
            if ("56001".equals(errorCode)) {
                msg = activity.getString(R.string.str_eobd_vci_no_device);
            } else if ("56016".equals(errorCode)) {
                msg = activity.getString(R.string.str_eobd_vci_not_enabled);
            } else {
                msg = activity.getString(R.string.str_eobd_vci_unauthorized, AppConfig.orderNo);
            }
            cancelTip = null;
        }

        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setPositiveButton(confirmTip, (dialog, which) -> {
            if (activity.isFinishing()) {
                return;
            }

            // Only code 20030 starts ChangeCallNumberActivity, and it is started before the dialog
            // is dismissed.
            if ("20030".equals(errorCode)) {
                activity.startActivity(new Intent(activity, ChangeCallNumberActivity.class));
            }

            dialog.dismiss();
        });

        builder.setNegativeButton(cancelTip, (dialog, which) -> {
            if (activity.isFinishing()) {
                return;
            }
            dialog.dismiss();
        });
        DialogHelper5 dialog = builder.build();
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);//不可手动关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
