/*
 * Supplies the guid and both password entries that RegisterPresenter.register checks and posts,
 * and receives the success code.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;

/**
 * @Description: MVP中的View层注册页面
 */

public interface RegisterView extends ContextProvider{
    String getGuid();

    void onRegisterSuccess(String resultcode);

    String getConfirmPassword();

    String getNewPassword();
}
