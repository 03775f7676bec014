/*
 * Sends a "user.token" form request with the guid. On a successful response with non-null data, it
 * stores the token in shared preferences when they are available, in TokenInterceptor and in
 * ApiConstants.userToken, and then calls getTokenSuccess. Every other outcome, including a
 * transport error, calls getTokenFailure. The view's progress dialog, if there is one, is shown
 * first and closed in both callbacks.
 */
package com.jallalor.mds.twoHand;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.scanPhone.model.SpBaseModel;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

/**
 * 用户登录成功后按 guid 向平台换取令牌：保存到偏好设置并用于之后的请求
 */
public class LoginNewPresenter extends SpBaseModel {
    private final ITokenView mView;

    public LoginNewPresenter(Context context, ITokenView view) {
        super(null);
        mView = view;
    }

    public void getToken(String guid) {
        final Dialog progress = mView.getHttpRequestProgress();
        if (progress != null) {
            progress.show();
        }
        // A null guid is sent as an empty string.
        request(form("user.token").add("guid", guid == null ? "" : guid).build(), RspToken.class, rsp -> {
            dismiss(progress);
            if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                if (mView.getSharedFileUtils() != null) {
                    mView.getSharedFileUtils().setToken(rsp.getData());
                }
                TokenInterceptor.setToken(rsp.getData());
                ApiConstants.userToken = rsp.getData();
                mView.getTokenSuccess();
            } else {
                // A null response is reported with an empty message.
                mView.getTokenFailure(rsp == null ? "" : rsp.getMessage());
            }
        }, e -> {
            dismiss(progress);
            mView.getTokenFailure(e.getMessage());
        });
    }

    /**
     * Accepts null, and only dismisses a dialog that is still showing.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
