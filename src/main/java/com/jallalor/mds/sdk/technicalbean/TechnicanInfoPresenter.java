/*
 * Sends technician requests through the inherited mOkHttpRequest and reports back to IMvpView
 * through one inner Callback class. Each request calls showLoading first, and every callback path
 * calls hideLoading before reporting, so loading ends on failure, token error, server error or
 * success alike. getBrandList sends a GET with the method name, the stored guid and techId;
 * updateTecherInfo posts the caller's map as given.
 */
package com.jallalor.mds.sdk.technicalbean;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 技师信息：获取可选品牌列表、提交技师资料，结果回调 IMvpView
 */
public class TechnicanInfoPresenter extends BasePresenter {

    private final IMvpView view;

    public TechnicanInfoPresenter(Context context, IMvpView view) {
        super(context);
        this.view = view;
        // Replaces the base preferences with the "shared_file" store; getBrandList reads the guid
        // from it.
        this.mSharedFileUtils = AppPreferences.getInstance(context, "shared_file");
    }

    /**
     * 获取品牌列表，成功回调 BrandInfoListBean
     */
    public void getBrandList(String techId) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.bid.staff.manage.brand.list");
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("techId", techId);
        view.showLoading();
        mOkHttpRequest.get(ApiConstants.SERVER_URL, params, new Callback<BrandInfoListBean>() {
        });
    }

    /**
     * 提交技师资料，成功回调服务器返回的原文
     */
    public void updateTecherInfo(Map<String, Object> params) {
        view.showLoading();
        mOkHttpRequest.post(ApiConstants.SERVER_URL, params, new Callback<String>() {
        });
    }

    /**
     * Generic over the parsed result: BrandInfoListBean for the brand list and String for the
     * update.
     */
    private class Callback<T> extends SimpleOkHttpCallback<T> {

        Callback() {
            super(TechnicanInfoPresenter.this.mContext);
        }

        @Override
        public void onRequestFailure(Request request, IOException e) {
            view.hideLoading();
            // Network failures report code -1 together with the IOException's message.
            view.onError(e.getMessage(), -1);
        }

        @Override
        public void onTokenError(Response response, int code) {
            view.hideLoading();
            // Token errors go to the base handling and never reach view.onError.
            super.onTokenError(response, code);
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            view.hideLoading();
            // Uses the exception's message when one is present; otherwise it uses the HTTP
            // response message.
            view.onError(e == null ? response.message() : e.getMessage(), code);
        }

        @Override
        public void onSuccess(Response response, T t) {
            view.hideLoading();
            view.onSuccess(t);
        }
    }
}
