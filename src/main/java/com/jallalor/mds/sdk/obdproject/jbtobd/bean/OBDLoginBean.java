/*
 * Single-field holder; userName stays null unless the reply or a caller sets it.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

/**
 * 新能源 OBD 登录成功后的用户信息
 */
public class OBDLoginBean {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
