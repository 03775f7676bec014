/*
 * Sends a GET for fault-code guidance with four generic parameters plus the fault code, then
 * reports to the view. The view gets the reply bean when its result is "10000" and null otherwise.
 * Network failures, HTTP errors, token errors and unsuccessful replies all end in null, each after
 * the superclass callback has done its own handling. An unsuccessful reply that carries a message
 * also shows that message as a toast.
 */
package com.jallalor.mds.sdk.isuzu;

import android.content.Context;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询五十铃故障码的维修指引; 成功时把应答交给 showIsuzuFaultCodeInfo, 失败时交 null
 */
public class GetIsuzuFaultCodeInfoPresenter extends BasePresenter {

    private static final String RESULT_SUCCESS = "10000";
    private IGetIsuzuFaultCodeInfoView mView;

    public GetIsuzuFaultCodeInfoPresenter(Context context, IGetIsuzuFaultCodeInfoView view) {
        super(context);
        this.mView = view;
    }

    /**
     * @param baseUrl   服务器地址；给的是车型程序目录（不是 http 地址）时向平台查询
     * @param faultCode 故障码
     */
    public void getIsuzuFaultCodeInfo(String baseUrl, String param1, String param2, String param3, String param4, String faultCode) {
        // Any baseUrl that does not start with http, null included, falls back to
        // AppConfig.apiV2BaseUrl; a program directory path therefore yields the platform address
        // plus /isuzu/getFaultCodeInfo.
        String url = (baseUrl != null && baseUrl.startsWith("http") ? baseUrl : AppConfig.apiV2BaseUrl) + "/isuzu/getFaultCodeInfo";
        Map<String, Object> map = new HashMap<>();
        map.put("param1", param1);
        map.put("param2", param2);
        map.put("param3", param3);
        map.put("param4", param4);
        map.put("faultCode", faultCode);
        mOkHttpRequest.get(url, map, new DialogOkhttpCallback<GetIsuzuFaultCodeInfoBean>(mContext, "") {
            @Override
            public void onError(Response response, int code, Exception e) {
                // Each override calls super first, so the base callback finishes its handling
                // before the view is told.
                super.onError(response, code, e);
                mView.showIsuzuFaultCodeInfo(null);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mView.showIsuzuFaultCodeInfo(null);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.showIsuzuFaultCodeInfo(null);
            }

            @Override
            public void onSuccess(Response response, GetIsuzuFaultCodeInfoBean bean) {
                super.onSuccess(response, bean);
                // The bean can be null, or carry another result code, even when the HTTP call
                // succeeds, so both are checked before the bean reaches the view.
                if (bean != null && RESULT_SUCCESS.equals(bean.getResult())) {
                    mView.showIsuzuFaultCodeInfo(bean);
                } else {
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(mContext, bean.getMessage(), Toast.LENGTH_SHORT);
                    }
                    mView.showIsuzuFaultCodeInfo(null);
                }
            }
        });
    }
}
