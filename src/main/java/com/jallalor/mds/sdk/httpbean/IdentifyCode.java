/*
 * Holds a verification code reply as three strings: resultcode, telcode and checkcode.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 获取验证码返回
 */
public class IdentifyCode {

    /**
     * All three are strings that stay null until set; compare the result code as text.
     */
    private String resultcode;
    private String telcode;
    private String checkcode;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
}
