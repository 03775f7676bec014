/*
 * Contract for requesting a verification code: three variants of the same send, plus a countdown
 * query for the send button.
 */
package com.jallalor.mds.sdk.mvp.presenter;

/**
 * 获取短信/邮箱验证码（注销账号、修改手机号/用户名、注册共用），发送后按钮倒计时 60 秒
 */
public interface CancelAccountPresenter {

    void getIdentifyCode(String url, String customerNo, String type, String extra);

    void requestIdentifyCode(String url, String customerNo, String source, String extra);

    void sendIdentifyCode(String url, String customerNo, int serviceNo, String extra);

    /** 倒计时剩余秒数，空闲时为 60 */
    int getCountdown();
}
