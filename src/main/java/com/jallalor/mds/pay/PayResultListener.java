/*
 * AliPayTask calls it on the UI thread after a "9000" result.
 */
package com.jallalor.mds.pay;

/**
 * 支付成功后重新查询设备限制
 */
public interface PayResultListener {

    void queryRestrict();
}
