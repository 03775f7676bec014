/*
 * Response to a report status query: it adds a status string, a needPay flag and an optional
 * ReportInfo to the BaseRsp fields. needPay is false and data is null until set.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 报告状态查询
 */
public class RspQueryReportInfo extends BaseRsp {
    private String status;
    private boolean needPay;
    private ReportInfo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public ReportInfo getData() {
        return data;
    }

    public void setData(ReportInfo data) {
        this.data = data;
    }
}
