/*
 * Carries one authorization result in three public, mutable fields, all set by the constructor.
 */
package com.jallalor.lib.share.data.model;

/**
 * 第三方授权（如微信登录）的结果事件：errCode 为 0 表示成功，code 为授权码，state 为发起授权时带的标记。
 */
public class AuthEvent {
    public int errCode;
    public String code;
    public String state;

    public AuthEvent(int errCode, String code, String state) {
        this.errCode = errCode;
        this.code = code;
        this.state = state;
    }
}
