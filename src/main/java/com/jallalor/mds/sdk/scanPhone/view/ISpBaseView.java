/*
 * Callbacks that every scan-phone view shares, one for server errors and one for lost login.
 */
package com.jallalor.mds.sdk.scanPhone.view;

/**
 * 扫描手机版界面的公共回调：服务器报错、登录失效
 */
public interface ISpBaseView {

    void serverErr(String msg);

    void loginOut(String msg);
}
