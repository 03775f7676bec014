/*
 * Receives the user name and password submitted from the login dialog.
 */
package com.jallalor.mds.common;

/**
 * 登录弹窗提交账号和密码。
 */
public interface LoginCallback {
    void obdLogin(String userName, String password);
}
