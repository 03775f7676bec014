/*
 * One-method callback with no arguments and no result, run once payment has gone through.
 */
package com.jallalor.mds.alipay;

/**
 * 支付宝支付成功后核对订单
 */
public interface AliPayCallback {

    void onPaymentCheck();
}
