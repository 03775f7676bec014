/*
 * Default methods let a screen implement only the parts of the verification-code flow it uses: the
 * accessors return null or 0, and the callbacks do nothing.
 */
package com.jallalor.mds.sdk.mvp.view;

import android.app.Activity;
import android.widget.Button;

import com.jallalor.mds.sdk.httpbean.IdentifyCode;

/**
 * 获取验证码的页面：给出手机号（或邮箱）和发送按钮，接收验证码结果。各页面只实现与自己有关的方法
 */
public interface AuthResultView {

    Activity getActivity();

    default String getPhoneNumber() {
        return null;
    }

    /** 发送按钮，倒计时期间显示剩余秒数 */
    default Button getCodeButton() {
        return null;
    }

    /** 提交按钮，请求进行中时不可点 */
    default Button getConfirmButton() {
        return null;
    }

    /** 2 表示按邮箱发送，否则按手机号 */
    default int getCodeType() {
        // With the default of 0, codes go by phone unless a screen overrides this to return 2.
        return 0;
    }

    default void onIdentifyCodeReceived(IdentifyCode identifyCode) {
    }

    default void onIdentifyCodeSuccess(IdentifyCode identifyCode) {
    }

    default void onIdentifyCodeResult(IdentifyCode identifyCode) {
    }

    default void onLoginExpired() {
    }

    default void loginAgain() {
    }
}
