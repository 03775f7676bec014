/*
 * All callbacks default to doing nothing, except getActivity and loginAgain, which every screen
 * must provide. InfoPresenter calls onRequestStart before each request, then onRequestEnd, or
 * onRequestCancelled on a transport failure.
 */
package com.jallalor.mds.sdk.mvp.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.HttpProgressProvider;

/**
 * 修改个人信息（电话、公司、邮箱、地址、用户名）的页面。各页面只实现与自己有关的回调
 */
public interface InfoView extends HttpProgressProvider {

    Activity getActivity();

    /** 登录失效 */
    void loginAgain();

    default void onRequestStart() {
    }

    default void onRequestEnd() {
    }

    default void onRequestCancelled() {
    }

    /** 个人信息已保存 */
    default void onUserInfoSaved() {
    }

    default void onChangeInfoSuccess() {
    }

    default void onChangePhoneSuccess() {
    }

    default void onChangePhoneFailed() {
    }

    default void onChangeUserNameSuccess() {
    }

    default void onChangeUserNameFailed() {
    }
}
