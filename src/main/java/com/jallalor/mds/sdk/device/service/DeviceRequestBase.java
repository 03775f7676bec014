/*
 * Base for VCI network requests: keeps the context and the OkHttpRequest from getInstance, and
 * sends the e.vci.exchange call for a VCI serial number with automatic retries. Each error or
 * request failure re-sends the same call through changeVciExchangeRequestRetry, and a success
 * clears the retry counter.
 */
package com.jallalor.mds.sdk.device.service;

import android.content.Context;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * VCI设备网络请求的基类
 */
public abstract class DeviceRequestBase extends com.jallalor.mds.sdk.base.BasePresenter {
    protected OkHttpRequest mOkHttpRequest;
    protected Context mContext;
    /**
     * Retries made since the last success or give-up; one counter per instance, shared by every
     * serial number sent through it.
     */
    private int mChangeVciExchangeRequestCount;

    public DeviceRequestBase(Context context) {
        this.mContext = context;
        mOkHttpRequest = OkHttpRequest.getInstance();
    }
    private void changeVciExchangeRequestRetry(String vciSn){
        // After the first failure the count goes 0, 1, 2, 3 across three re-sends; the fourth
        // failure finds 3, resets to 0 and stops, so one call makes at most four attempts.
        if(mChangeVciExchangeRequestCount < 3){
            changeVciExchangeRequest(vciSn);
            mChangeVciExchangeRequestCount++;
        } else {
            mChangeVciExchangeRequestCount = 0;
        }
    }
    public void changeVciExchangeRequest(final String vciSn){
        // Uses the request object held by VinService, not mOkHttpRequest; when it is null nothing
        // is sent and no callback runs.
        OkHttpRequest okhttpRequest = VinService.getInstance().getOkHttpRequest();
        if(okhttpRequest == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("sn", vciSn);
        params.put("method", "e.vci.exchange");
        okhttpRequest.post(AppConfig.ezhenduanBaseUrl, params, new SimpleOkHttpCallback<BaseResponseVo<Boolean>>() {
            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                changeVciExchangeRequestRetry(vciSn);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                changeVciExchangeRequestRetry(vciSn);
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<Boolean> baseResponseVo) {
                super.onSuccess(response, baseResponseVo);
                mChangeVciExchangeRequestCount = 0;
            }
        });
    }
}
