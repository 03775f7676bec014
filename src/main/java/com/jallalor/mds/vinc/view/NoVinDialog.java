/*
 * Tells the user that no VIN was read. Its only way out is a confirm button that closes the dialog
 * and calls unselectVehicleCallback.
 */
package com.jallalor.mds.vinc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.vinc.IVincSelectVehicleCallback;

/**
 * 未读到 VIN 的提示：确认后结束本次扫描
 */
public class NoVinDialog extends Dialog {

    public NoVinDialog(Context context, int themeResId, final IVincSelectVehicleCallback callback) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("未读取到车辆 VIN，请确认车辆已点火并连接好诊断设备");
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        // Dismisses before calling back, so the dialog is gone before the callback runs.
        confirm.setOnClickListener(v -> {
            dismiss();
            callback.unselectVehicleCallback();
        });
        root.addView(message);
        root.addView(confirm);
        setContentView(root);
        // Non-cancelable, so the back key cannot close it without the callback firing.
        setCancelable(false);
    }
}
