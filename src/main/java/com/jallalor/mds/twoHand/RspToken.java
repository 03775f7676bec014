/*
 * Response read by LoginNewPresenter, which treats null data as a failure even when the response
 * reports success.
 */
package com.jallalor.mds.twoHand;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 平台令牌：data 为 token
 */
public class RspToken extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
