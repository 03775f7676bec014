/*
 * Carries the two string fields of a generic reply, storing them without checks, so both stay null
 * until their setters run.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 安车检测线接口的通用应答: code 为 "1" 表示成功
 */
public class AnCheBaseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
