/*
 * XStream-mapped root element for a login reply: code, message and name as text. The class only
 * holds them, and callers compare code to judge success.
 */
package com.jallalor.mds.sdk.obdproject.webservice.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 华燕 PDALogin 的应答: code 为 "1" 表示登录成功, name 为角色
 */
@XStreamAlias("root")
public class LoginReturnBean {
    private String code;
    private String message;
    /**
     * Read separately from code; nothing here ties its value to success or failure.
     */
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
