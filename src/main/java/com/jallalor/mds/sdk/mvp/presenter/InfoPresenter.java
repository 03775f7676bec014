/*
 * Sends profile, phone and user-name changes as form POSTs and reports each outcome to the view.
 * The three public methods build a form and pass it to post with a kind tag. post brackets the
 * request with onRequestStart and then onRequestEnd, or onRequestCancelled on a transport failure.
 * It uses the tag to choose which success or failure callback to fire. A token error ends the
 * request and calls loginAgain.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.mvp.view.InfoView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 提交个人信息修改（表单 POST），结果码 "0000" 为成功，登录失效时回调 loginAgain
 */
public class InfoPresenter extends BasePresenter implements InfoContract {
    /**
     * These are request kinds for post and failed; they let one shared callback shape tell which
     * view callbacks to fire.
     */
    private static final int USER_INFO = 0;
    private static final int PHONE = 1;
    private static final int USER_NAME = 2;

    private final InfoView view;

    public InfoPresenter(InfoView view) {
        super(view.getActivity());
        this.view = view;
    }

    @Override
    public void updateUserInfo(String url, String customerNo, String guid, String function, String telno,
                               String company, String email, String address, String code) {
        // Profile updates send the operation under the key "function", while changePhone puts the
        // same slot under "type"; otherwise the two forms are identical.
        post(url, infoForm(customerNo, guid, "function", function, telno, company, email, address, code), USER_INFO);
    }

    @Override
    public void changePhone(String url, String customerNo, String guid, String type, String telno,
                            String company, String email, String address, String code) {
        post(url, infoForm(customerNo, guid, "type", type, telno, company, email, address, code), PHONE);
    }

    @Override
    public void changeUserName(String url, String customerNo, String type, String newUsername, String username,
                               String telno, String code) {
        // The user-name form has no guid, company, email or address fields, and it carries both
        // the new and the current user name.
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerNo);
        form.put("type", type);
        form.put("newusername", newUsername);
        form.put("username", username);
        form.put("telno", telno);
        form.put("code", code);
        post(url, form, USER_NAME);
    }

    /**
     * kindKey names the field that carries kind, so one builder serves both the "function" and the
     * "type" variants.
     */
    private static Map<String, Object> infoForm(String customerNo, String guid, String kindKey, String kind,
                                                String telno, String company, String email, String address,
                                                String code) {
        Map<String, Object> form = new HashMap<>();
        form.put("customerno", customerNo);
        form.put("guid", guid);
        form.put(kindKey, kind);
        form.put("telno", telno);
        form.put("company", company);
        form.put("email", email);
        form.put("address", address);
        form.put("code", code);
        return form;
    }

    /**
     * what must be one of the kind constants; the anonymous callback captures it, which is why it
     * is final.
     */
    private void post(String url, Map<String, Object> form, final int what) {
        view.onRequestStart();
        mOkHttpRequest.post(url, form, new SimpleOkHttpCallback<BaseHttpRespond>(view.getActivity()) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                view.onRequestEnd();
                view.loginAgain();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                view.onRequestEnd();
                failed(what);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // A transport failure calls onRequestCancelled instead of onRequestEnd.
                view.onRequestCancelled();
                failed(what);
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                view.onRequestEnd();
                // Any code other than "0000" goes to HttpRespondCode.handleRespond and is then
                // treated as a failure of this request kind.
                if (!"0000".equals(respond.getResultcode())) {
                    HttpRespondCode.handleRespond(mContext, respond.getResultcode());
                    failed(what);
                    return;
                }
                if (what == PHONE) {
                    view.onChangePhoneSuccess();
                } else if (what == USER_NAME) {
                    view.onChangeUserNameSuccess();
                } else {
                    view.onUserInfoSaved();
                }
                // This fires after the kind-specific callback for every kind, e.g. a phone change
                // calls onChangePhoneSuccess and then onChangeInfoSuccess.
                view.onChangeInfoSuccess();
            }
        });
    }

    /**
     * Only phone and user-name requests have failure callbacks; a failed USER_INFO request reaches
     * the view only through onRequestEnd or onRequestCancelled.
     */
    private void failed(int what) {
        if (what == PHONE) {
            view.onChangePhoneFailed();
        } else if (what == USER_NAME) {
            view.onChangeUserNameFailed();
        }
    }
}
