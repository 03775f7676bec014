/*
 * Asks the server whether the device tied to an order is still restricted, by sending a GET to
 * device/restrict with the token and order number. On a successful reply, the integer in data
 * decides which ConfirmCallback method runs. A non-success result code is only shown through
 * HttpRespondCode and calls neither method.
 */
package com.jallalor.mds.sdk.valueadded;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 查询订单对应设备的限制：data 为限制类型，大于0仍受限（回调 onConfirmRequest），否则 onFinishRequest
 */
public class RestrictPresenter extends BasePresenter {

    private final ConfirmCallback callback;

    public RestrictPresenter(ConfirmCallback callback) {
        this.callback = callback;
        if (callback instanceof Context) {
            this.mContext = (Context) callback;
        }
    }

    public void requestRestrict(String url, String token, String orderNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orderNumber", orderNumber);
        // Only onSuccess is overridden, so network and HTTP errors get SimpleOkHttpCallback's
        // default handling and neither callback method fires.
        mOkHttpRequest.get(url + "/device/restrict", params, new SimpleOkHttpCallback<BaseResponseVo<Integer>>(mContext) {
            @Override
            public void onSuccess(Response response, BaseResponseVo<Integer> respond) {
                // The result code is checked before data, so an error reply never reaches the
                // callback even if it carries data.
                if (!BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                    HttpRespondCode.handleRespond(mContext, respond.getResult());
                } else if (respond.data != null && respond.data > 0) {
                    callback.onConfirmRequest();
                } else {
                    callback.onFinishRequest();
                }
            }
        });
    }
}
