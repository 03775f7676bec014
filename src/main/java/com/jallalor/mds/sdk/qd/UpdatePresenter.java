/*
 * Runs the same update query as QdAppDownLoadPresenter but passes raw results to UpdateView. A
 * "0000" result code hands over the whole bean with no version comparison, leaving that decision
 * to the view. Transport failures go to onRequestError with the exception message, and HTTP or
 * result-code errors go to onCheckUpdateError.
 */
package com.jallalor.mds.sdk.qd;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 汽修抢单客户端下载页：检查最新安装包，结果交给 UpdateView
 */
public class UpdatePresenter extends BasePresenter {

    private final UpdateView view;

    public UpdatePresenter(Context context, UpdateView view) {
        super(context);
        this.view = view;
    }

    public void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", ApiConstants.CLIENT_CODE);
        params.put("serviceno", QdAppDownLoadPresenter.QD_APP_TYPE);
        params.put("flag", "0");
        mOkHttpRequest.get(ApiConstants.UPDATE_URL, params, new SimpleOkHttpCallback<CheckApkUpdateBean>(mContext) {
            @Override
            public void onRequestComplete(Response response) {
                // super runs first so SimpleOkHttpCallback's own completion handling is done
                // before the view hears of it; the view gets this notice apart from the success or
                // error call.
                super.onRequestComplete(response);
                view.onRequestComplete();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                // A null exception becomes an empty string; otherwise getMessage is passed on as
                // is, and that can itself be null.
                view.onRequestError(e == null ? "" : e.getMessage());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                view.onCheckUpdateError(HttpRespondCode.getMessage(String.valueOf(code)));
            }

            @Override
            public void onSuccess(Response response, CheckApkUpdateBean bean) {
                if ("0000".equals(bean.getResultcode())) {
                    view.onCheckUpdateResult(bean);
                } else {
                    view.onCheckUpdateError(HttpRespondCode.getMessage(bean.getResultcode()));
                }
            }
        });
    }
}
