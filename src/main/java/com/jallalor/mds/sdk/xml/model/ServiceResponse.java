/*
 * Holds a result code and a message that are set only by the constructor, since the class has no
 * setters.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 服务返回：结果码与消息
 */
public class ServiceResponse {
    private String code;
    private String msg;

    public ServiceResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
