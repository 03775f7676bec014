/*
 * Common fields of a server reply, plus helpers that test result against two known codes.
 */
package com.jallalor.mds.sdk.okhttp.request;

/**
 * 服务器响应的公共部分：result 为结果码（"10000" 成功），message 为说明
 */
public class BaseHttpRespond {

    public static final String SUCCESS = "10000";
    public static final String INVALID_PARAM = "24001";

    public String result;
    public String message;
    /**
     * A separate field from result, and neither helper looks at it.
     */
    public String resultcode;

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

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * Calls equals on the constant, so a null result gives false instead of throwing.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(result);
    }

    /**
     * Same null-safe comparison as isSuccess; a reply can match at most one of the two codes.
     */
    public boolean isInvalidParam() {
        return INVALID_PARAM.equals(result);
    }
}
