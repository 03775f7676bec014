/*
 * View for phone registration: reports that a code was sent, then a combined register-and-login
 * result carrying LoginInfo, and can clear its views.
 */
package com.jallalor.mds.sdk.scanPhone.view;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.scanPhone.bean.LoginInfo;

public interface ISpRegisterView extends ISpBaseView {

    LifecycleOwner getViewLifecycleOwner();

    void getPhoneCodeSuccess();

    void registerAndLoginSuccess(LoginInfo loginInfo);

    void clearViews();
}
