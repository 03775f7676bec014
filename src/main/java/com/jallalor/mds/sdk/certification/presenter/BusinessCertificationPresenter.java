/*
 * Requests the store's certification data and sends every outcome to the view. Success gives the
 * bean, a token error or result "0002" gives a login prompt, and any other failure gives null.
 * Each callback path ends in exactly one view call. The failure paths first run the
 * DialogOkhttpCallback defaults through super.
 */
package com.jallalor.mds.sdk.certification.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.certification.view.BusinessCertificationView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取门店认证资料
 */
public class BusinessCertificationPresenter extends BasePresenter {

    private final BusinessCertificationView view;

    public BusinessCertificationPresenter(BusinessCertificationView view) {
        this.view = view;
        // A view that is a Context, such as an activity, supplies the context passed to the
        // callback and to HttpRespondCode. Otherwise mContext is left unchanged.
        if (view instanceof Context) {
            this.mContext = (Context) view;
        }
    }

    public void requestCertification(String token) {
        Map<String, Object> params = new HashMap<>();
        // The server action is picked by the method parameter rather than by the URL path, so
        // every call goes to SERVER_URL.
        params.put("method", "store.certification.get");
        params.put("token", token);
        mOkHttpRequest.get(ApiConstants.SERVER_URL, params,
                new DialogOkhttpCallback<BusinessCertificationBean>(mContext, view.getHttpRequestProgress()) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        view.showBusinessCertification(null);
                    }

                    @Override
                    public void onTokenError(Response response, int code) {
                        // super is not called, so only the view's loginAgain runs here.
                        view.loginAgain();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        view.showBusinessCertification(null);
                    }

                    @Override
                    public void onSuccess(Response response, BusinessCertificationBean bean) {
                        // A successful HTTP call can still carry a failing result code, so the
                        // code is checked before the bean is shown.
                        if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) {
                            view.showBusinessCertification(bean);
                        } else if ("0002".equals(bean.getResult())) {
                            view.loginAgain();
                        } else {
                            HttpRespondCode.handleRespond(mContext, bean.getResult());
                            view.showBusinessCertification(null);
                        }
                    }
                });
    }
}
