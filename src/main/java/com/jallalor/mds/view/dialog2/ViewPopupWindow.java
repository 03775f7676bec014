/*
 * Builds a full-width strip with a message, a reconnect button and a close button, all created in
 * code on a translucent background. Reconnect dismisses the strip and asks BluetoothConnectManager
 * to schedule an automatic connection, while close only dismisses it. Where and when the strip is
 * shown is left to the caller.
 */
package com.jallalor.mds.view.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;

/**
 * 车盒蓝牙连接失败时在页面底部弹出的提示，可重新连接或关闭。
 */
public class ViewPopupWindow extends PopupWindow {

    public ViewPopupWindow(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#CC333333"));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.str_ble_connect_fail_tip);
        // Zero width with weight 1 lets the message take the space left beside the two buttons.
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button retry = new Button(activity);
        retry.setText(R.string.str_ble_reconnect);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip closes first, and the reconnection is scheduled after that.
                dismiss();
                BluetoothConnectManager.getInstance().scheduleAutoConnect();
            }
        });
        layout.addView(retry);
        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
        // Full screen width, with height set by the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps may dismiss it, and since it is never set focusable, it does not take key
        // focus from the page.
        setOutsideTouchable(true);
    }
}
