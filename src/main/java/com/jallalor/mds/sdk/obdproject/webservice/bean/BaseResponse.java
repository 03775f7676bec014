/*
 * XStream-mapped root element that carries a code and a message as text. No method here tests the
 * code, so callers compare it themselves.
 */
package com.jallalor.mds.sdk.obdproject.webservice.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 华燕 WebService 的通用应答: code 为 "1" 表示成功
 */
@XStreamAlias("root")
public class BaseResponse {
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
