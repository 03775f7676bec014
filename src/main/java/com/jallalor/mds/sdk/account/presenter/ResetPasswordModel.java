/*
 * Validates the new password locally, then posts the reset form to the caller's url and reports
 * back through ResetPasswordView. Validation fails fast with a toast and no request, first on
 * length and Validator rules and then on equality with the confirmation field. User name and
 * verification code are read from the view at submit time. On result 0000 the response's phone
 * number goes to setPhone, and other codes go to HttpRespondCode.handleRespond.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.account.view.ResetPasswordView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.Validator;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 找回密码：校验新密码后提交，成功后通过setPhone通知页面
 */
public class ResetPasswordModel extends BasePresenter implements ResetPasswordPresenter {

    private final ResetPasswordView view;

    public ResetPasswordModel(ResetPasswordView view) {
        this.mContext = view.getActivity();
        this.view = view;
    }

    @Override
    public void submit(String url, String customerno, int serviceno, String hardwareCode) {
        String newPassword = view.getPassword();
        // isEmpty comes first so a null password never reaches length(), and length under 6 is
        // rejected before the Validator runs, so abc12 fails on length alone.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6 || !Validator.isPasswordValid(newPassword)) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }
        // equals is called on the non-null new password, so a null confirmation simply counts as a
        // mismatch.
        if (!newPassword.equals(view.getConfirmPassword())) {
            ToastUtils.showToast(mContext, R.string.toast_newpwd_confirmpwd_different, 0);
            return;
        }
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerno);
        form.put("serviceno", serviceno);
        form.put("username", view.getUserName());
        form.put("newpsw", newPassword);
        form.put("code", view.getIdentifyCode());
        // An empty hardware code is left out of the form rather than sent blank.
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<LoginBean>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                // Base token handling runs first, then the view is asked to log in again.
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, LoginBean bean) {
                if ("0000".equals(bean.getResultcode())) {
                    view.setPhone(bean.getTelno());
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResultcode());
                }
            }
        });
    }
}
