/*
 * Adds one string data field, left unparsed here, to the shared result and message fields.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 广告订单查询（data 为订单 JSON 数组）
 */
public class RspQueryViewOrder extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
