package com.jallalor.mds.pay;

import android.util.Log;

import com.jallalor.mds.alipay.AliPayCallback;

/**
 * 支付宝支付。支付宝SDK是外部服务，这里是不收款的替代：不会支付成功，因此不回调查询
 */
public class AliPayHelper {

    private static final String TAG = "AliPayHelper";

    private PayStateListener stateListener;
    private AliPayCallback callback;

    public AliPayHelper(PayStateListener listener) {
        this.stateListener = listener;
    }

    public AliPayHelper(AliPayCallback callback) {
        this.callback = callback;
    }

    /**
     * @param orderInfo 服务器返回的支付宝支付串
     * @return 是否支付成功
     */
    public boolean pay(String orderInfo) {
        Log.w(TAG, "alipay unavailable, order not paid");
        return false;
    }
}
