/*
 * Shows the device model, Android release, app version name and a Bluetooth address in one text
 * view, with a close button that dismisses the fragment. The text comes from buildInfo, which
 * onCreateView calls with values from Build, AppUtils and the bluetooth_addr argument.
 */
package com.jallalor.mds.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppUtils;

/**
 * 设备信息：设备型号、系统版本、应用版本和参数 "bluetooth_addr" 给出的蓝牙地址。
 */
public class DeviceInfoDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // Missing arguments or a missing bluetooth_addr key give an empty address line.
        String address = getArguments() == null ? "" : getArguments().getString("bluetooth_addr", "");
        TextView info = new TextView(context);
        info.setText(buildInfo(Build.MODEL, Build.VERSION.RELEASE, AppUtils.getVersionName(context), address));
        root.addView(info);
        Button close = new Button(context);
        close.setText(R.string.str_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }

    /**
     * Builds four lines joined by newlines, each a label followed by its value. A null Bluetooth
     * address becomes empty, while any other null argument would print as the text null by string
     * concatenation.
     */
    static String buildInfo(String model, String release, String appVersion, String bluetoothAddress) {
        return "设备型号：" + model + "\n系统版本：Android " + release + "\n应用版本：" + appVersion
                + "\n蓝牙地址：" + (bluetoothAddress == null ? "" : bluetoothAddress);
    }
}
