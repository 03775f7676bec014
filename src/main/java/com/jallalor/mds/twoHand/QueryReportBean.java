/*
 * Response for the "th.report.upload" request, adding status and data to BaseRsp;
 * THReportCreatePresenter passes data to the view on success.
 */
package com.jallalor.mds.twoHand;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 报告生成查询（data 为报告地址）
 */
public class QueryReportBean extends BaseRsp {
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
