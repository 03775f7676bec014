/*
 * Requests an SMS verification code for a phone number from the platform through sp.sms.code.
 */
package com.jallalor.mds.sdk.scanPhone.model;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import io.reactivex.functions.Consumer;

/**
 * 手机号注册
 */
public class SpRegisterModel extends SpBaseModel {

    public SpRegisterModel(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /** 发送短信验证码 */
    public void getPhoneCode(String phone, Consumer<BaseRsp> onSuccess, Consumer<Throwable> onError) {
        request(form("sp.sms.code").add("phone", phone).build(), BaseRsp.class, onSuccess, onError);
    }
}
