/*
 * Maps named platform outcomes to their string result codes, readable through getResult for
 * comparison with response codes.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 平台返回码
 */
public enum ResultCode {
    SUCCESS("0"),
    REPORT_ALREADY_PAY("53012"),
    ERROR_RESPONSE_DATA_WRONG("111002");

    private final String result;

    ResultCode(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
