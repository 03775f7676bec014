package com.jallalor.pay.listener;

import android.widget.PopupWindow;

/**
 * 支付方式选择：item 0 关闭，1 支付宝，2 微信
 */
public interface PayDialogListener {

    void onPayChoose(PopupWindow popupWindow, int item);
}
