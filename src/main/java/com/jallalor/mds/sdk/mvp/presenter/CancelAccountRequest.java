/*
 * Submits an account cancellation request with the stored user id, a remark, the password and a
 * code, and disables the confirm button while the call is pending. The button is re-enabled in the
 * completion and failure callbacks. A "0000" reply ends in loginAgain, an expired token in
 * onLoginExpired, and any other result code goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import android.widget.Button;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 申请注销账号：提交原因、登录密码和验证码；成功后账号失效，页面按登录失效处理（loginAgain）
 */
public class CancelAccountRequest extends BasePresenter {
    private final AuthResultView view;

    public CancelAccountRequest(AuthResultView view) {
        super(view.getActivity());
        this.view = view;
        // Replaces the inherited preferences with the "shared_file" store, from which the user id
        // sent as guid is read.
        this.mSharedFileUtils = AppPreferences.getInstance(view.getActivity(), "shared_file");
    }

    public void cancelAccount(String url, String remark, String password, String code) {
        Map<String, Object> form = new HashMap<>();
        form.put("guid", mSharedFileUtils.getUserId());
        form.put("remark", remark);
        form.put("password", password);
        form.put("code", code);
        // Disabled before posting, so a second request cannot be sent while one is pending.
        setButtonEnabled(false);
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(view.getActivity()) {
            @Override
            public void onRequestComplete(Response response) {
                super.onRequestComplete(response);
                setButtonEnabled(true);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                setButtonEnabled(true);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                // Unlike the verification code presenter, this only reports the expiry and does
                // not call loginAgain here.
                view.onLoginExpired();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                if ("0000".equals(respond.getResultcode())) {
                    view.loginAgain();
                } else {
                    HttpRespondCode.handleRespond(mContext, respond.getResultcode());
                }
            }
        });
    }

    private void setButtonEnabled(boolean enabled) {
        // A view without a confirm button is tolerated; the request still goes out.
        Button button = view.getConfirmButton();
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
