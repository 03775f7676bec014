/*
 * Declares the password-change request, posted to a url that the caller supplies.
 */
package com.jallalor.mds.sdk.mvp.presenter;

/**
 * 修改密码
 */
public interface PasswordContract {

    void updatePassword(String url, String customerNo, String function, String extra);
}
