package com.jallalor.mds.sdk.mvp.view;

import android.app.Activity;

/**
 * 修改密码页面
 */
public interface PasswordView {

    Activity getActivity();

    /** 登录用户的 guid（不用 getUserId：与 Context 的隐藏方法同名） */
    String getUserGuid();

    String getOldPassword();

    String getNewPassword();

    String getConfirmPassword();

    /** 修改成功，result 为结果码 */
    void savePassword(String result);

    void loginAgain();
}
