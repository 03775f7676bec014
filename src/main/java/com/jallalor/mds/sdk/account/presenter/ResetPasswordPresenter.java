/*
 * Declares the reset-password submit, and the implementation reads the remaining fields from its
 * view.
 */
package com.jallalor.mds.sdk.account.presenter;

/**
 * 找回密码Presenter接口
 */
public interface ResetPasswordPresenter {

    void submit(String url, String customerno, int serviceno, String hardwareCode);
}
