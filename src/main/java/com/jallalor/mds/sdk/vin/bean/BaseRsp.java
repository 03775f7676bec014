/*
 * Holds the result code and message shared by platform responses; subclasses add their own data
 * fields, and isSuccess compares the code with RESULT_SUCCESS.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 平台接口返回的公共部分：result 为 "0" 表示成功
 */
public class BaseRsp {
    public static final String RESULT_SUCCESS = "0";
    public String result;
    public String message;

    public boolean isSuccess() {
        // Calling equals on the constant means a null result counts as failure instead of
        // throwing.
        return RESULT_SUCCESS.equals(result);
    }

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
}
