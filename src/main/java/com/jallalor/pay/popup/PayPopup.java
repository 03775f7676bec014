/*
 * PopupWindow built in code with a title, a price line and three buttons that report item 1, 2 or
 * 0 to a PayDialogListener. Only the cancel button closes the popup itself; for a payment choice
 * the listener receives the popup and can dismiss it.
 */
package com.jallalor.pay.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.pay.listener.PayDialogListener;

import java.util.Locale;

/**
 * 支付方式弹窗：显示商品名与金额（元），选择支付宝（1）、微信（2）或关闭（0）
 */
public class PayPopup extends PopupWindow {

    public PayPopup(Activity activity, String title, long price, final PayDialogListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels; at density 2 this is 32px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        layout.addView(titleText);
        TextView priceText = new TextView(activity);
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        priceText.setText(String.format(Locale.US, "¥%.2f", (double) price));
        priceText.setGravity(Gravity.END);
        layout.addView(priceText);
        addOption(layout, "支付宝支付", 1, listener);
        addOption(layout, "微信支付", 2, listener);
        addOption(layout, "取消", 0, listener);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focus, outside touch and a background all set, touching outside or pressing back
        // closes the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addOption(LinearLayout layout, String text, final int item, final PayDialogListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // A null listener is allowed; the buttons then only close the popup on cancel.
            if (listener != null) {
                listener.onPayChoose(PayPopup.this, item);
            }
            // Dismissed after the listener runs, so for item 0 the listener still sees the popup
            // showing.
            if (item == 0) {
                dismiss();
            }
        });
        layout.addView(button);
    }
}
