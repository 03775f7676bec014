/*
 * Reply holding the unread message count in data; Gson leaves it at 0 when the field is absent.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

/**
 * 未读消息数
 */
public class RspMessageCount extends BaseRsp {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
