/*
 * Places a value-added service order by posting the customer, token, order number, pay type and
 * VCI serial to the order/place endpoint under the given base URL. The context comes from the
 * callback when that callback is a Context, and the callback's progress indicator is shown while
 * the request runs. A successful reply that carries data goes to PayCallback.onPlaceOrder; any
 * other result code is passed to HttpRespondCode.
 */
package com.jallalor.mds.sdk.valueadded;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 增值服务下单：payType "0" 微信，"1" 支付宝，成功回调 onPlaceOrder
 */
public class PayPresenter extends BasePresenter {

    private final PayCallback callback;

    public PayPresenter(PayCallback callback) {
        this.callback = callback;
        // Only a callback that is itself a Context, such as an activity, sets mContext; otherwise
        // mContext keeps whatever BasePresenter holds.
        if (callback instanceof Context) {
            this.mContext = (Context) callback;
        }
    }

    public void placeOrder(String url, String customerNo, String token, String orderNumber, String payType, String vcisn) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", customerNo);
        params.put("token", token);
        params.put("orderNumber", orderNumber);
        params.put("payType", payType);
        params.put("vcisn", vcisn);
        // url is a base and "/order/place" is appended to it, so a trailing slash on the base
        // gives a double slash.
        mOkHttpRequest.post(url + "/order/place", params,
                new DialogOkhttpCallback<PlaceOrderBean>(mContext, callback.getHttpRequestProgress()) {
                    @Override
                    public void onSuccess(Response response, PlaceOrderBean bean) {
                        // Both checks are needed, because a success code with null data is treated
                        // like a failure, so onPlaceOrder never gets a bean without data. Network
                        // and HTTP failures are not overridden here, so they get
                        // DialogOkhttpCallback's own handling and onPlaceOrder is not called.
                        if (BaseHttpRespond.SUCCESS.equals(bean.getResult()) && bean.getData() != null) {
                            callback.onPlaceOrder(bean);
                        } else {
                            HttpRespondCode.handleRespond(mContext, bean.getResult());
                        }
                    }
                });
    }
}
