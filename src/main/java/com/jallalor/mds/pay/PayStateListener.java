/*
 * AliPayHelper and AliPayTask call it on the main thread after a "9000" result.
 */
package com.jallalor.mds.pay;

/**
 * 支付宝支付成功后查询订单状态
 */
public interface PayStateListener {

    void queryOrderStatus();
}
