/*
 * Asks the server, by client code, user ID and order number, whether a value-added service order
 * has been paid. It calls onOrderPaid only when the response result equals
 * BaseHttpRespond.SUCCESS.
 */
package com.jallalor.mds.sdk.logic;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vehiclemenu.OrderQueryService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 支付后向服务器核对增值服务订单
 */
public class ApiPresenter extends BasePresenter {

    private final OrderPaidCallback callback;

    public ApiPresenter(OrderPaidCallback callback) {
        // The callback doubles as the context only when it is one; otherwise BasePresenter gets
        // null.
        super(callback instanceof Context ? (Context) callback : null);
        this.callback = callback;
    }

    public void checkOrder(String clientCode, String userId, String orderNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientcode", clientCode);
        params.put("userid", userId);
        params.put("orderNumber", orderNumber);
        // The GET request is built from BASE_URL plus the order status path, with the three values
        // as parameters.
        mOkHttpRequest.get(ApiConstants.BASE_URL + OrderQueryService.ORDER_STATUS_PATH, params,
                new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
                    @Override
                    public void onSuccess(Response response, BaseHttpRespond respond) {
                        // Any other result leaves the callback uncalled.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            callback.onOrderPaid();
                        }
                    }
                });
    }
}
