package com.jallalor.mds.sdk.dialog;

/**
 * 购买确认框的确认回调；默认关闭确认框
 */
public class OrderDialogListener {

    /**
     * @param payType 1 微信，2 支付宝
     */
    public void onDialogConfirmed(MessengerHub messengerHub, int payType) {
        messengerHub.dismiss();
    }
}
