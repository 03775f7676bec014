/*
 * Response bean that adds a string data field, holding the battery SOH result, to BaseRsp.
 */
package com.jallalor.mds.sxsw;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 电池 SOH 结果
 */
public class SxswSohBean extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
