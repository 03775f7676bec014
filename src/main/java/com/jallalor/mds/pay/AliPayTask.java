package com.jallalor.mds.pay;

import android.app.Activity;
import android.util.Log;

/**
 * 增值服务的支付宝支付。支付宝SDK是外部服务，这里是不收款的替代：不会支付成功，
 * 因此不会回调发起页面（PayResultListener）的 queryRestrict
 */
public class AliPayTask {

    private static final String TAG = "AliPayTask";

    private final Activity activity;

    public AliPayTask(Activity activity) {
        this.activity = activity;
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
