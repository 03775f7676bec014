/*
 * Posts a password change built from the view's fields. A mismatch between the new and confirm
 * entries stops before any request. A "0000" result calls savePassword, and other codes go to
 * HttpRespondCode.handleRespond. A token error calls loginAgain.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.mvp.view.PasswordView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 提交新旧密码（新密码与确认密码不同时提示，不提交）；结果码 "0000" 时回调 savePassword，登录失效时回调 loginAgain
 */
public class PasswordPresenter extends BasePresenter implements PasswordContract {
    private final PasswordView view;

    public PasswordPresenter(PasswordView view) {
        super(view.getActivity());
        this.view = view;
    }

    @Override
    public void updatePassword(String url, String customerNo, String function, String extra) {
        // 页面交来的新密码已 URL 编码，确认密码为原文
        if (!view.getNewPassword().equals(URLEncoder.encode(view.getConfirmPassword()))) {
            // The one-argument URLEncoder.encode uses the platform default charset, e.g. a confirm
            // entry of "a b" becomes "a+b" and must equal the new password exactly. On a mismatch
            // a toast is shown and nothing is sent.
            ToastUtils.showToast(mContext, R.string.toast_newpwd_confirmpwd_different, 0);
            return;
        }
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerNo);
        form.put("function", function);
        form.put("guid", view.getUserGuid());
        form.put("oldpsw", view.getOldPassword());
        form.put("newpsw", view.getNewPassword());
        // hardwarecode is added only when extra is non-empty; both null and "" leave it out.
        if (!TextUtils.isEmpty(extra)) {
            form.put("hardwarecode", extra);
        }
        // Only token errors and successful replies are overridden; HTTP errors and transport
        // failures get the unchanged SimpleOkHttpCallback behaviour and no view callback.
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                // savePassword receives the result code, which on this path is always "0000".
                if ("0000".equals(respond.getResultcode())) {
                    view.savePassword(respond.getResultcode());
                } else {
                    HttpRespondCode.handleRespond(mContext, respond.getResultcode());
                }
            }
        });
    }
}
