/*
 * Posts one scan-start record to the base server with the account guid, VCI serial and current
 * time. The failure, token and error handlers are overridden with empty bodies and start returns
 * nothing, so no outcome reaches the caller.
 */
package com.jallalor.mds.sdk.account.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 一键扫描开始时向平台登记本次扫描（账号与VCI序列号），结果不影响扫描
 */
public class ScanStarter extends BasePresenter {

    private final String vciSn;

    public ScanStarter(Activity activity, AppPreferences preferences, String vciSn) {
        super(activity);
        // This replaces the preferences the super constructor already loaded, so start reads the
        // guid from the passed object.
        this.mSharedFileUtils = preferences;
        this.vciSn = vciSn;
    }

    public void start() {
        Map<String, Object> params = new HashMap<>();
        // A null preferences object or serial is sent as an empty string, so the form never
        // carries a null value.
        params.put("guid", mSharedFileUtils == null ? "" : mSharedFileUtils.getGuid());
        params.put("vcisn", vciSn == null ? "" : vciSn);
        // Epoch milliseconds from the device clock.
        params.put("time", System.currentTimeMillis());
        mOkHttpRequest.post(ApiConstants.BASE_URL + "/scan/start", params, new SimpleOkHttpCallback<BaseHttpRespond>() {
            @Override
            public void onRequestFailure(Request request, IOException e) {
            }

            @Override
            public void onTokenError(Response response, int code) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
