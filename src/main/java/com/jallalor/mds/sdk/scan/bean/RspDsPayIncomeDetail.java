/*
 * Response carrying income details: it adds one string payload, with plain accessors, to the
 * result and message inherited from BaseRsp.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 诊断报告收入明细
 */
public class RspDsPayIncomeDetail extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
