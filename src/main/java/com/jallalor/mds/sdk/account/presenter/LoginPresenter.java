package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.account.view.CodeLoginView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.Validator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * MVP的Presenter层用户码登陆页面逻辑处理
 *
 */
public class LoginPresenter extends BasePresenter implements AccountContract {
    private CodeLoginView loginView;

    public LoginPresenter(CodeLoginView loginView) {
        this.mContext = loginView.getActivity();
        this.loginView = loginView;
    }

    /**
     * Checks code, username, then password; the first failure shows a toast and no request is
     * sent.
     */
    @Override
    public void login(String url, String customerno, int serviceno, String hardwareCode) {
        String username = loginView.getUserName();
        final String password = loginView.getPassword();
        String telno = loginView.getPhone();
        String code = loginView.getIdentifyCode();
        // The identify code must have at least 4 characters.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            ToastUtils.showToast(mContext, R.string.hint_idendtify_code, 0);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        if (username.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        if (!Validator.isValid(username)) {
            ToastUtils.showToast(mContext, R.string.toast_register_usernameNotMatch, 0);
            return;
        }
        // Length is at least 6 here, so taking the last character cannot fail; a trailing "." is
        // rejected.
        if (username.substring(username.length() - 1).equals(".")) {
            ToastUtils.showToast(mContext, R.string.toast_register_endnotpoint, 0);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        // Passwords use Validator.isValid here, not isPasswordValid as in registration.
        if (!Validator.isValid(password)) {
            ToastUtils.showToast(mContext, R.string.toast_register_passwordNotMatch, 0);
            return;
        }
        Map<String, Object> form = new HashMap<>(2);
        form.put("customerno", customerno);
        // The phone number is sent without any check, even if empty.
        form.put("telno", telno);
        form.put("username", username);
        form.put("password", password);
        form.put("serviceno", serviceno);
        form.put("code", code);
        // hardwarecode is sent only when non-empty.
        if (!TextUtils.isEmpty(hardwareCode)) {
            form.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<LoginBean>(loginView.getActivity()) {
            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                // After the base token handling, the view is asked to log in again.
                loginView.loginAgain();
            }

            @Override
            public void onSuccess(Response response, LoginBean bean) {
                String resultcode = bean.getResultcode();
                if (resultcode.equals("0000")) {
                    loginView.onLoginResult(bean.getResultcode(), bean);
                    return;
                }
                // "0053" also goes to the view with the bean, so the view must tell it from "0000"
                // by resultcode.
                if (resultcode.equals("0053")) {
                    loginView.onLoginResult(bean.getResultcode(), bean);
                    return;
                }
                HttpRespondCode.handleRespond(mContext, resultcode);
            }
        });
    }
}
