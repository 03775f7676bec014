/*
 * Mutable holder with no logic of its own; callers check the result themselves. Because code stays
 * a string, it is compared with "200" as text, not as a number.
 */
package com.jallalor.mds.sdk.shfd;

/**
 * 上传电池包数据的应答: code 为 "200" 表示成功, data 为报告编号
 */
public class ShfdResponse {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
