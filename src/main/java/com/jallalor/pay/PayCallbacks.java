/*
 * Holds PayDialogListener as a nested alias of the listener interface.
 */
package com.jallalor.pay;

/**
 * 支付相关回调
 */
public class PayCallbacks {

    public interface PayDialogListener extends com.jallalor.pay.listener.PayDialogListener {
    }
}
