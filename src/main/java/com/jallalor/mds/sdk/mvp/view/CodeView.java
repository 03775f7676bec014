/*
 * Supplies the registration form's entries to RegisterPresenterImpl and receives the result of
 * registering.
 */
package com.jallalor.mds.sdk.mvp.view;

import android.app.Activity;
import android.widget.Button;

import com.jallalor.mds.sdk.httpbean.LoginBean;

/**
 * 手机号注册页面
 */
public interface CodeView {

    Activity getActivity();

    String getPhone();

    String getPassword();

    /** 再次输入的密码 */
    String getSecondaryText();

    String getVerifyCode();

    Button getSendCodeButton();

    /**
     * RegisterPresenterImpl calls this only with result "0000", together with the parsed user.
     */
    void onRegisterResult(String result, LoginBean user);
}
