/*
 * Unlike its sibling replies, data here is a bare String rather than a nested bean, kept unparsed,
 * so the time format is whatever the server sent.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

/**
 * 服务器系统时间的应答: result 为 "10000" 表示成功, data 为时间
 */
public class SystemTimeBean {
    private String result;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
