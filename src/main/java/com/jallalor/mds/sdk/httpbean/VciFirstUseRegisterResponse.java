/*
 * Pairs a result string with a VciRegisterInfo payload; both stay null until set, and the payload
 * type declares no fields of its own.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * VCI首次使用注册返回
 */
public class VciFirstUseRegisterResponse {

    private String result;
    private VciRegisterInfo data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public VciRegisterInfo getData() {
        return data;
    }

    public void setData(VciRegisterInfo data) {
        this.data = data;
    }
}
