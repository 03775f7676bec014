/*
 * Declares two form submissions: changePhone sends profile fields with guid and code, and submit
 * renames an account using both new and current username.
 */
package com.jallalor.mds.sdk.account.presenter;

/**
 * 修改手机号/用户名请求
 */
public interface ChangePhoneRequest {

    void changePhone(String url, String customerno, String guid, int serviceno, String telno, String company,
                     String email, String address, String code);

    void submit(String url, String customerno, int serviceno, String newUsername, String username,
                String account, String code);
}
