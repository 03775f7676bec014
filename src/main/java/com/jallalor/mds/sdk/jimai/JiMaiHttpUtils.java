/*
 * Posts JSON strings to three endpoints under one base URL and hands the raw response text to a
 * BaseOkHttpCallback. Each public method only picks a path. The shared post builds the request,
 * lets onRequestBefore veto it, enqueues it on the JbtOkHttp client and routes the outcome to the
 * callback.
 */
package com.jallalor.mds.sdk.jimai;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 吉麦 TBOX 灌装数据接口：证书、OTA密钥、ECU数据保存，请求体为 JSON，回调原文
 */
public class JiMaiHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set from AppConfig when the class loads, but public and not final; each call reads it
     * afresh, so a change affects only later requests.
     */
    public static String baseUrl = AppConfig.boxPlatformBaseUrl + "/jimai";

    /**
     * 获取TLS证书（bootstrapp-batch）
     */
    public static void requestCertificateKey(String json, BaseOkHttpCallback<String> callback) {
        post(baseUrl + "/cert/bootstrapp-batch", json, callback);
    }

    /**
     * 获取OTA加密密钥（kms-ota-key-get）
     */
    public static void requestSeedKey(String json, BaseOkHttpCallback<String> callback) {
        post(baseUrl + "/kms/kms-ota-key-get", json, callback);
    }

    /**
     * 上传ECU灌装结果（ecu/save）
     */
    public static void postEcuSaveData(String json, BaseOkHttpCallback<String> callback) {
        post(baseUrl + "/ecu/save", json, callback);
    }

    private static void post(String url, String json, final BaseOkHttpCallback<String> callback) {
        final Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json)).build();
        // If onRequestBefore returns false, nothing is sent and no other callback method runs.
        if (!callback.onRequestBefore(request)) {
            return;
        }
        JbtOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onRequestFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // onRequestComplete runs for every response before the status is examined; 401
                    // is tested before the generic non-2xx branch, which would otherwise catch it.
                    callback.onRequestComplete(response);
                    if (response.code() == 401) {
                        callback.onTokenError(response, response.code());
                    } else if (!response.isSuccessful()) {
                        callback.onError(response, response.code(), null);
                    } else {
                        callback.onSuccess(response, response.body() == null ? "" : response.body().string());
                    }
                } catch (IOException e) {
                    callback.onError(response, response.code(), e);
                } finally {
                    // Closes the response on every path, whether the body was read, the read
                    // failed or no body was read.
                    response.close();
                }
            }
        });
    }
}
