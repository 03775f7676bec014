/*
 * Supplies the user name, password, phone and code that LoginPresenter.login validates and posts,
 * and receives its "0000" and "0053" results with the bean.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.LoginBean;

/**
 * MVP中的View层用户码登陆页面
 *
 */
public interface CodeLoginView extends ContextProvider{
    String getUserName();

	String getPassword();

	String getPhone();

	String getIdentifyCode();

	void onLoginResult(String resultcode, LoginBean bean);
}
