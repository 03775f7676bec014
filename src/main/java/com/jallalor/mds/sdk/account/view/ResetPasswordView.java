/*
 * View contract for resetting a password: supplies user name, both password entries and identify
 * code, and accepts a phone number.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;

public interface ResetPasswordView extends ContextProvider{

    String getUserName();

    void setPhone(String phone);

    String getPassword();

    String getConfirmPassword();

    String getIdentifyCode();

}
