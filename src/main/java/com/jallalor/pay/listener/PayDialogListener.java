/*
 * Each default method forwards to the next, ending in an empty onOptionSelected. An implementer
 * overrides whichever one it uses, and a call to onPayChoose falls through to it.
 */
package com.jallalor.pay.listener;

import android.widget.PopupWindow;

/**
 * 支付方式选择：item 0 关闭，1 支付宝，2 微信。页面实现其中一个方法，PayPopup 调用 onPayChoose，依次转给后者
 */
public interface PayDialogListener {

    default void onPayChoose(PopupWindow popupWindow, int item) {
        onPayOptionSelected(popupWindow, item);
    }

    default void onPayOptionSelected(PopupWindow popupWindow, int item) {
        onPayTypeChosen(popupWindow, item);
    }

    default void onPayTypeChosen(PopupWindow popupWindow, int item) {
        onOptionSelected(popupWindow, item);
    }

    default void onOptionSelected(PopupWindow popupWindow, int item) {
    }
}
