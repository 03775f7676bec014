/*
 * Same result, message and data shape as OBDCarListBean and SystemTimeBean; result is a String
 * compared as text against the same "10000" that UploadOBDInformationPresenter checks, and data
 * holds an OBDLoginBean.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

/**
 * /OBDLogin 的应答: result 为 "10000" 表示成功
 */
public class JBTOBDLoginBean {
    private String result;
    private String message;
    private OBDLoginBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OBDLoginBean getData() {
        return data;
    }

    public void setData(OBDLoginBean data) {
        this.data = data;
    }
}
