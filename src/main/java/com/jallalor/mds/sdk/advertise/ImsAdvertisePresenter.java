/*
 * Fetches the home-page advertisement for a customer by GET, with serviceno taken from
 * ApiConstants. Each overridden handler ends in exactly one of the two AdvertiseView callbacks,
 * and success requires both the SUCCESS result and non-null data.
 */
package com.jallalor.mds.sdk.advertise;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取首页广告：成功且有广告时回调 getAdvertiseSuccess，否则 getAdvertiseErr
 */
public class ImsAdvertisePresenter extends BasePresenter {

    private final AdvertiseView view;

    public ImsAdvertisePresenter(AdvertiseView view) {
        // The no-argument super constructor runs, so no context or preferences are set, and the
        // callback below is also built without a context.
        this.view = view;
    }

    public void getAdvertise(String customerNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", customerNo);
        params.put("serviceno", ApiConstants.SERVICE_NO);
        mOkHttpRequest.get(ApiConstants.BASE_URL + "/advertise", params, new SimpleOkHttpCallback<AdvertiseBean>() {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                view.getAdvertiseErr(e.getMessage());
            }

            @Override
            public void onTokenError(Response response, int code) {
                // The numeric code is passed as text, so 401 becomes the string 401.
                view.getAdvertiseErr(String.valueOf(code));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Without an exception the HTTP code is used as the message, so a null exception
                // is never dereferenced.
                view.getAdvertiseErr(e == null ? String.valueOf(code) : e.getMessage());
            }

            @Override
            public void onSuccess(Response response, AdvertiseBean bean) {
                if (BaseHttpRespond.SUCCESS.equals(bean.getResult()) && bean.getData() != null) {
                    view.getAdvertiseSuccess(bean.getData());
                } else {
                    // Reached for a non-SUCCESS result and also for a SUCCESS result that carries
                    // no data.
                    view.getAdvertiseErr(bean.getMessage());
                }
            }
        });
    }
}
