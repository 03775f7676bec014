/*
 * Response for yearly device income: it wraps one IncomeInfo payload on top of the BaseRsp fields.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 设备年收入
 */
public class RspLoadDevYearIncome extends BaseRsp {
    private IncomeInfo data;

    public IncomeInfo getData() {
        return data;
    }

    public void setData(IncomeInfo data) {
        this.data = data;
    }
}
