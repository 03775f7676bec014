/*
 * Notified once the server confirms that a value-added service order is paid.
 */
package com.jallalor.mds.sdk.logic;

/**
 * 增值服务订单已支付
 */
public interface OrderPaidCallback {

    void onOrderPaid();
}
