/*
 * Builds form maps for profile changes and posts them to caller-supplied urls through one shared
 * post helper. changePhone and request post with showOnSuccess true, and submit posts with false,
 * so the view gets showLoading or hideLoading depending on which entry point succeeded. request is
 * an extra public method that sends only guid, email and an optional code. A result code other
 * than 0000 goes to HttpRespondCode.handleRespond and the view gets no callback for it.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.account.view.AccountView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 修改手机号、用户名、邮箱：修改手机号/邮箱成功回调showLoading，修改用户名成功回调hideLoading
 */
public class ChangePhoneRequestImpl extends BasePresenter implements ChangePhoneRequest {

    private final AccountView view;

    public ChangePhoneRequestImpl(AccountView view) {
        // Only the context is set and the no-argument super constructor runs, so mSharedFileUtils
        // stays null in this presenter.
        this.mContext = view.getActivity();
        this.view = view;
    }

    @Override
    public void changePhone(String url, String customerno, String guid, int serviceno, String telno, String company,
                            String email, String address, String code) {
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerno);
        form.put("guid", guid);
        form.put("serviceno", serviceno);
        form.put("telno", telno);
        form.put("company", company);
        form.put("email", email);
        form.put("address", address);
        form.put("code", code);
        post(url, form, true);
    }

    @Override
    public void submit(String url, String customerno, int serviceno, String newUsername, String username,
                       String account, String code) {
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerno);
        form.put("serviceno", serviceno);
        form.put("newusername", newUsername);
        form.put("username", username);
        form.put("account", account);
        form.put("code", code);
        post(url, form, false);
    }

    public void request(String url, String customerno, String guid, int serviceno, String email, String code) {
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerno);
        form.put("guid", guid);
        form.put("serviceno", serviceno);
        form.put("email", email);
        // An empty or null code is left out of the form entirely, so the server sees no code key
        // rather than an empty one.
        if (!TextUtils.isEmpty(code)) {
            form.put("code", code);
        }
        post(url, form, true);
    }

    /**
     * showOnSuccess picks which view method marks a successful result: true calls showLoading,
     * false calls hideLoading.
     */
    private void post(String url, Map<String, Object> form, final boolean showOnSuccess) {
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                // Base token handling runs first, then the view is told so it can react to the
                // expired session.
                super.onTokenError(response, code);
                view.showTokenError();
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                // Only the exact string 0000 counts as success, and a null result code fails
                // equals and falls through to handleRespond.
                if ("0000".equals(respond.getResultcode())) {
                    if (showOnSuccess) {
                        view.showLoading();
                    } else {
                        view.hideLoading();
                    }
                    return;
                }
                HttpRespondCode.handleRespond(mContext, respond.getResultcode());
            }
        });
    }
}
