/*
 * Two image-upload helpers built on BasePresenter's request object. requestOssPath asks the server
 * for OSS path and temporary key data, then hands the result, or null on any failure, to the
 * UploadCallback. uploadImage instead posts one JPEG as a multipart form and wraps the parsed
 * reply in an Observable. The first runs asynchronously through SimpleOkHttpCallback; the second
 * blocks whichever thread subscribes. requestOssPath needs the callback that only the one-argument
 * constructor sets.
 */
package com.jallalor.mds.sdk.oss.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.oss.view.UploadCallback;
import com.jallalor.mds.sdk.technicianinformation.bean.OssPathBean;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：获取OSS上传路径（回调UploadCallback），或把图片直接上传到服务器
 */
public class StorePicPresenter extends BasePresenter {

    /**
     * Set only by the one-argument constructor; requestOssPath calls it on every outcome, so that
     * constructor must be used before requesting a path.
     */
    private UploadCallback callback;

    public StorePicPresenter() {
    }

    public StorePicPresenter(UploadCallback callback) {
        this.callback = callback;
        // When the callback is itself a Context, such as an Activity, it also becomes mContext,
        // which is passed to SimpleOkHttpCallback and to HttpRespondCode below.
        if (callback instanceof Context) {
            this.mContext = (Context) callback;
        }
    }

    /**
     * 获取OSS上传路径与临时密钥
     *
     * @param module 模块
     * @param type   图片类型（头像/照片）
     */
    public void requestOssPath(String module, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "oss.path.get");
        params.put("module", module);
        params.put("type", type);
        // The token is read from the static ApiConstants field at call time, so it carries
        // whatever value is current then.
        params.put("token", ApiConstants.userToken);
        mOkHttpRequest.get(ApiConstants.UPLOAD_URL, params, new SimpleOkHttpCallback<OssPathBean>(mContext) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                // Failure paths keep the base handling and then report null, so the caller gets
                // null instead of silence.
                super.onRequestFailure(request, e);
                callback.onGetOssPath(null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                callback.onGetOssPath(null);
            }

            @Override
            public void onSuccess(Response response, OssPathBean bean) {
                // A reply that parses but carries a non-success result is treated as a failure:
                // the code goes to HttpRespondCode for shared handling and the caller gets null.
                if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) {
                    callback.onGetOssPath(bean);
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResult());
                    callback.onGetOssPath(null);
                }
            }
        });
    }

    /**
     * 上传一张图片，订阅时在调用线程同步请求
     */
    public Observable<UploadImageBean> uploadImage(final String token, final File file) {
        // fromCallable defers the work until subscription, so each subscription sends a new
        // upload, and any thrown exception reaches onError.
        return Observable.fromCallable(new Callable<UploadImageBean>() {
            @Override
            public UploadImageBean call() throws Exception {
                // A null token is sent as an empty field rather than left out, so the form always
                // carries both the token part and the file part.
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token == null ? "" : token)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                        .build();
                Request request = new Request.Builder().url(ApiConstants.UPLOAD_URL).post(body).build();
                // try-with-resources closes the response on every exit, including the throws
                // below.
                try (Response response = JbtOkHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
                    // A non-2xx status or a missing body becomes an IOException carrying the
                    // status, e.g. "upload failed: 500".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("upload failed: " + response.code());
                    }
                    // Gson yields null for an empty body; that case is turned into an error
                    // because RxJava 2 does not allow a null emission.
                    UploadImageBean bean = new Gson().fromJson(response.body().string(), UploadImageBean.class);
                    if (bean == null) {
                        throw new IOException("empty response");
                    }
                    return bean;
                }
            }
        });
    }
}
