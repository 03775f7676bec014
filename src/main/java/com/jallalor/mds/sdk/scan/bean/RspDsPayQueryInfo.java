/*
 * Response to a payment query: it adds one ReportInfo to the BaseRsp fields, and the report stays
 * null until set.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 支付结果查询
 */
public class RspDsPayQueryInfo extends BaseRsp {
    private ReportInfo reportInfo;

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }
}
