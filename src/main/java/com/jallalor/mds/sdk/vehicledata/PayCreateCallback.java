/*
 * Receives the outcome of creating a report payment order: the platform's reply, or an error text.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;

/**
 * 诊断报告付费订单的创建结果，见 PdfRect
 */
public interface PayCreateCallback {

    /** 平台已应答；result 为 53012 时报告已付费 */
    void onSuccess(RspDsPayCreateInfo info);

    void onError(String result);
}
