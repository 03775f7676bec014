/*
 * Registers a user with phone, password and verification code. register compares the password with
 * its repeated entry and builds a form in which the phone number is both telno and username. A
 * "0000" result passes the parsed LoginBean to onRegisterResult, and other codes go to
 * HttpRespondCode.handleRespond.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.mvp.view.CodeView;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 以手机号、密码和验证码注册；结果码 "0000" 时回调 onRegisterResult
 */
public class RegisterPresenterImpl extends BasePresenter implements RegisterPresenter {
    private final CodeView view;

    public RegisterPresenterImpl(CodeView view) {
        super(view.getActivity());
        this.view = view;
    }

    @Override
    public void register(String url, String customerNo, int serviceNo, String hardwareCode) {
        // Both entries are compared as typed, with no encoding; a mismatch shows a toast and sends
        // nothing.
        if (!view.getPassword().equals(view.getSecondaryText())) {
            ToastUtils.showToast(mContext, R.string.toast_newpwd_confirmpwd_different, 0);
            return;
        }
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerNo);
        form.put("serviceno", serviceNo);
        form.put("telno", view.getPhone());
        form.put("username", view.getPhone());
        form.put("password", view.getPassword());
        form.put("code", view.getVerifyCode());
        // hardwarecode is sent only when it is non-empty; null and "" both omit it.
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        // Token errors, HTTP errors and transport failures are not overridden, so the view hears
        // nothing from them and only the superclass handling runs.
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<LoginBean>(view.getActivity()) {
            @Override
            public void onSuccess(Response response, LoginBean bean) {
                if ("0000".equals(bean.getResultcode())) {
                    view.onRegisterResult(bean.getResultcode(), bean);
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResultcode());
                }
            }
        });
    }
}
