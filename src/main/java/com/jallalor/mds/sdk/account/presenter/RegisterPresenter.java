package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.account.view.RegisterView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.Validator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RegisterPresenter extends BasePresenter {
    private RegisterView registerView;

    /**
     * The view's activity becomes mContext, used for every toast and response handler.
     */
    public RegisterPresenter(RegisterView registerView) {
        this.mContext = registerView.getActivity();
        this.registerView = registerView;
    }

    /**
     * Validates the new password, then posts the form; only "0000" reaches onRegisterSuccess.
     */
    public void register(String url, String customerno, int serviceno, String username, String hardwareCode) {
        String confirmpwdText = registerView.getConfirmPassword();
        String newpwdText = registerView.getNewPassword();
        // Empty, shorter than 6 characters, or rejected by Validator all show the same toast.
        if (TextUtils.isEmpty(newpwdText)) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }
        if (newpwdText.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }

        if (!Validator.isPasswordValid(newpwdText)) {
            ToastUtils.showToast(mContext, R.string.toast_register_new_passwordNotMatch, 0);
            return;
        }

        // The confirmation must match exactly; a mismatch has its own toast.
        if (!confirmpwdText.equals(newpwdText)) {
            if (!newpwdText.equals(confirmpwdText)) {
                ToastUtils.showToast(mContext, R.string.toast_newpwd_confirmpwd_different, 0);
                return;
            }
        }

        String guid = registerView.getGuid();
        // 2 is only an initial capacity; the map grows to hold all the fields.
        Map<String, Object> form = new HashMap<>(2);
        form.put("customerno", customerno);
        form.put("newpsw", newpwdText);
        form.put("serviceno", serviceno);
        form.put("username", username);
        form.put("guid",guid);
        // hardwarecode is sent only when non-empty; otherwise the key is absent.
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(registerView.getActivity()) {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                // After the base token handling, the view is asked to log in again.
                registerView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                String resultcode = respond.getResultcode();
                // Any code other than "0000" is left to the shared HttpRespondCode handling.
                if (resultcode.equals("0000")) {
                    registerView.onRegisterSuccess(respond.getResultcode());
                    return;
                }
                HttpRespondCode.handleRespond(mContext, resultcode);
            }
        });
    }
}
