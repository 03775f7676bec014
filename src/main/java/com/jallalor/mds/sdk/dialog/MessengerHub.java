/*
 * Builds a single-choice AlertDialog and shows it from the static factory. The chosen row maps to
 * payType. The confirm button passes this instance and payType to the listener, which decides
 * whether to dismiss.
 */
package com.jallalor.mds.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.jallalor.mds.sdk.R;

/**
 * 购买确认框：选择支付方式（1 微信，2 支付宝）后确认
 */
public class MessengerHub {
    private final AlertDialog dialog;
    /**
     * Starts at 1 to match row 0, which the dialog preselects.
     */
    private int payType = 1;

    private MessengerHub(Context context, final OrderDialogListener listener) {
        String[] options = {context.getString(R.string.order_dialog_pay_wechat),
                context.getString(R.string.order_dialog_pay_alipay)};
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.order_dialog_title)
                .setSingleChoiceItems(options, 0, (d, which) -> payType = which + 1)
                .setPositiveButton(R.string.order_dialog_confirm, (d, which) -> listener.onDialogConfirmed(this, payType))
                .setNegativeButton(R.string.order_dialog_cancel, (d, which) -> dismiss())
                .create();
    }

    public static MessengerHub showOrderDialog(Context context, OrderDialogListener listener) {
        MessengerHub hub = new MessengerHub(context, listener);
        hub.dialog.show();
        return hub;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
