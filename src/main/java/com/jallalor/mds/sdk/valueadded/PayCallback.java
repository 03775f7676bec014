/*
 * Receives a placed value-added order, and also supplies the progress indicator shown while the
 * order request runs.
 */
package com.jallalor.mds.sdk.valueadded;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;

/**
 * 增值服务下单结果，data 中带支付方式与支付参数
 */
public interface PayCallback extends HttpProgressProvider {

    void onPlaceOrder(PlaceOrderBean placeOrderBean);
}
