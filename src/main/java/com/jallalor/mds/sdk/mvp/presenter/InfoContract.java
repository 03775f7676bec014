/*
 * Declares the three profile-change requests, each posting the given fields and a verification
 * code to a url that the caller supplies.
 */
package com.jallalor.mds.sdk.mvp.presenter;

/**
 * 修改个人信息的请求
 */
public interface InfoContract {

    void updateUserInfo(String url, String customerNo, String guid, String function, String telno,
                        String company, String email, String address, String code);

    void changePhone(String url, String customerNo, String guid, String type, String telno,
                     String company, String email, String address, String code);

    void changeUserName(String url, String customerNo, String type, String newUsername, String username,
                        String telno, String code);
}
