/*
 * Declares one call that submits an account authentication to the given url.
 */
package com.jallalor.mds.sdk.account.presenter;

/**
 * 账号认证
 */
public interface AuthPresenter {

    void submitAuth(String url, String customerNo, String function, String extra);
}
