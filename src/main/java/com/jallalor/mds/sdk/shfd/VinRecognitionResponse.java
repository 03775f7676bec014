/*
 * Mutable holder with no logic of its own; callers check the result themselves. Because result is
 * a string, success is compared with "10000" as text, not as a number.
 */
package com.jallalor.mds.sdk.shfd;

/**
 * VIN 识别的应答: result 为 "10000" 表示成功, data 为识别出的 VIN
 */
public class VinRecognitionResponse {
    private String result;
    private String msg;
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
