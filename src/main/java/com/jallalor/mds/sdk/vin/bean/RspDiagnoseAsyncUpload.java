/*
 * Adds a single string data field to the shared result and message fields.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 诊断报告异步上传（data 为查询票据）
 */
public class RspDiagnoseAsyncUpload extends BaseRsp {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
