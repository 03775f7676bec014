/*
 * View for LoginPresenter's Context constructor: supplies credentials, phone, code,
 * password-status flag and progress, and receives success, failure or, on "0052", the bean for
 * choosing among users.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.LoginBean;

/**
 * MVP中的View层登录页面
 */
public interface LoginView extends ContextProvider, HttpProgressProvider {

    void loginSuccess(String resultcode, LoginBean loginBean);

    void loginFailure(String resultcode);

    String getCode();

    boolean getCheckStatus();

    String getTel();

    String getPassword();

    String getUserName();

    void showSelectUserList(LoginBean mloginBean);
}
