/*
 * Submits a device authorization by posting the token, restriction type, day, month and year
 * counts and auth type to device/authorize under the given base URL. Each outcome ends in one
 * InputCallback call. A reply with the success code calls onFinishRequest. A network failure, an
 * HTTP error or any other result code calls onExitRequest(true).
 */
package com.jallalor.mds.sdk.valueadded;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 提交授权：成功回调 onFinishRequest，失败回调 onExitRequest(true)
 */
public class PwdPresenterImpl extends BasePresenter implements PwdPresenter {

    private final InputCallback callback;

    public PwdPresenterImpl(InputCallback callback) {
        this.callback = callback;
        // mContext is set only when the callback is a Context; it is also what the request
        // callback and HttpRespondCode receive.
        if (callback instanceof Context) {
            this.mContext = (Context) callback;
        }
    }

    @Override
    public void authorize(String url, String token, String imposeType, String dayCount, String monthCount,
                          String yearCount, String authType) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("imposeType", imposeType);
        // The counts go as strings under the keys day, month and year; empty or zero values are
        // sent as given, with no checking here.
        params.put("day", dayCount);
        params.put("month", monthCount);
        params.put("year", yearCount);
        params.put("authType", authType);
        mOkHttpRequest.post(url + "/device/authorize", params, new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                // super runs first, so the base callback's default failure handling still happens
                // before the caller is told to exit.
                super.onRequestFailure(request, e);
                callback.onExitRequest(true);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                callback.onExitRequest(true);
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond respond) {
                if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                    callback.onFinishRequest();
                } else {
                    // The result code is shown through HttpRespondCode before exiting, so the user
                    // sees why authorization failed.
                    HttpRespondCode.handleRespond(mContext, respond.getResult());
                    callback.onExitRequest(true);
                }
            }
        });
    }
}
