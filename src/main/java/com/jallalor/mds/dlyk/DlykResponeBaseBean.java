/*
 * Plain holder for a response's code and message strings with getters and setters; subclasses add
 * their own data field.
 */
package com.jallalor.mds.dlyk;

/**
 * 点车科技接口的通用应答: code 为 "10000" 表示成功
 */
public class DlykResponeBaseBean {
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
