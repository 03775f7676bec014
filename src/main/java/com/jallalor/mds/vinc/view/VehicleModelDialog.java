/*
 * Asks the user to confirm the model for one system, showing the system path and model id on two
 * lines. Confirm wraps them into a single-entry ActivatePathList, with the path as action path and
 * the model id as caption, and passes it to selectVehicleCallback. Cancel, the back key or an
 * outside touch report unselectVehicleCallback.
 */
package com.jallalor.mds.vinc.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vinc.IVincSelectVehicleCallback;

/**
 * 系统需要确认车型时的提示：确认后只扫描该系统（system 为系统路径，modelId 为车型号）
 */
public class VehicleModelDialog extends Dialog {

    public VehicleModelDialog(Context context, int themeResId, final IVincSelectVehicleCallback callback, final String system, final String modelId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(system + "\n" + modelId);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            dismiss();
            // The list holds only this one path, so only this system is scanned.
            ActivateFunctionPath path = new ActivateFunctionPath();
            path.setActionPath(system);
            path.setCaptionStr(modelId);
            ActivatePathList list = new ActivatePathList();
            list.add(path);
            callback.selectVehicleCallback(list);
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            callback.unselectVehicleCallback();
        });
        // The dialog stays cancelable, so this listener covers back-key and outside closes.
        // dismiss() from the buttons does not trigger it, so each button reports only once.
        setOnCancelListener(d -> callback.unselectVehicleCallback());
        root.addView(message);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
    }
}
