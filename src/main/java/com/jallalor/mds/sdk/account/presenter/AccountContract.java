/*
 * Declares the login call with server url, customer number, service number and hardware code.
 */
package com.jallalor.mds.sdk.account.presenter;

/**
 * 账号登录Presenter接口
 */
public interface AccountContract {

    void login(String url, String customerno, int serviceno, String hardwareCode);
}
