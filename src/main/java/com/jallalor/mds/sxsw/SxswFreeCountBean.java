/*
 * Response bean that adds a string data field, the remaining free test count, to BaseRsp.
 */
package com.jallalor.mds.sxsw;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 剩余免费检测次数
 */
public class SxswFreeCountBean extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
