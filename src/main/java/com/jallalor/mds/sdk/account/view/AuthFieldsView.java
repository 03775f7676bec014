/*
 * Supplies the fields that UserAuthPresenter reads and receives its success or session-loss
 * callbacks.
 */
package com.jallalor.mds.sdk.account.view;

/**
 * 账号认证（设置登录密码）页面的输入与结果
 */
public interface AuthFieldsView {

    String getAccount();

    String getCode();

    String getPassword();

    String getConfirmPassword();

    /**
     * 密码最短长度
     */
    int getMinLength();

    /**
     * 认证成功，result 为服务器结果码
     */
    void onSendCodeSuccess(String result);

    /**
     * 登录失效
     */
    void onLoadTokenLoss();
}
