/*
 * Starts payment from a placed order's returned payment data.
 */
package com.jallalor.mds.sdk.logic;

import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;

/**
 * 增值服务下单成功后，按返回的支付方式与支付参数发起支付
 */
public interface PaymentCallback {

    void startPayment(PlaceOrderBean placeOrderBean);
}
