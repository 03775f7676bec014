package com.jallalor.mds.sdk.account.presenter;

/**
 * 获取短信/邮箱验证码，getCountdown()返回倒计时剩余秒数
 */
public interface SmsCodePresenter extends RequestContract {
}
