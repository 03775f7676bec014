/*
 * Receives a report payment query outcome: paid, still pending, or an error text.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.scan.bean.RspDsPayQueryInfo;

/**
 * 诊断报告付费订单的查询结果，见 ReportManager
 */
public interface PayQueryCallback {

    /** 已付费，报告信息有效 */
    void onSuccess(RspDsPayQueryInfo info);

    /** 尚未付费 */
    void onPending(RspDsPayQueryInfo info);

    void onError(String result);
}
