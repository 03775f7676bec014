/*
 * Checks the password against the view's minimum length and its confirmation, then posts the
 * authentication form through a dialog-showing callback, and a failed check only toasts and
 * returns. The response is judged on resultcode, falling back to result when resultcode is null.
 * 0000 or BaseHttpRespond.SUCCESS calls onSendCodeSuccess, 0002 and token errors both call
 * onLoadTokenLoss, and other codes go to HttpRespondCode.handleRespond.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.account.view.AuthFieldsView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 账号认证：校验密码长度与两次输入一致后向 url 提交账号、验证码与密码
 */
public class UserAuthPresenter extends BasePresenter implements AuthPresenter {

    private final AuthFieldsView view;

    public UserAuthPresenter(AuthFieldsView view) {
        this.view = view;
        // The context is set only when the view is itself a Context, otherwise mContext stays null
        // and is passed as is to the toasts and the dialog callback.
        if (view instanceof Context) {
            this.mContext = (Context) view;
        }
    }

    @Override
    public void submitAuth(String url, String customerNo, String function, String extra) {
        String password = view.getPassword();
        // A password exactly at the minimum passes, so with getMinLength 6 a six-character
        // password is accepted and a five-character one is rejected.
        if (TextUtils.isEmpty(password) || password.length() < view.getMinLength()) {
            ToastUtils.showToast(mContext, "密码长度不足");
            return;
        }
        if (!password.equals(view.getConfirmPassword())) {
            ToastUtils.showToast(mContext, "两次输入的密码不一致");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // source is always app, and the function argument is sent under the method key.
        params.put("source", "app");
        params.put("customerno", customerNo);
        params.put("method", function);
        params.put("account", view.getAccount());
        params.put("code", view.getCode());
        params.put("password", password);
        // An empty extra is left out of the form.
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<BaseHttpRespond>(mContext, "") {
            @Override
            public void onTokenError(Response response, int code) {
                view.onLoadTokenLoss();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                // Responses that fill only result still work, so resultcode null and result equal
                // to SUCCESS reaches onSendCodeSuccess with that value.
                String code = respond.getResultcode() != null ? respond.getResultcode() : respond.getResult();
                if ("0000".equals(code) || BaseHttpRespond.SUCCESS.equals(code)) {
                    view.onSendCodeSuccess(code);
                } else if ("0002".equals(code)) {
                    view.onLoadTokenLoss();
                } else {
                    HttpRespondCode.handleRespond(mContext, code);
                }
            }
        });
    }
}
