package com.jallalor.mds.sdk.vehiclemenu;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 支付后查询订单状态，已支付时解除菜单的购买限制
 */
public class OrderQueryService extends BasePresenter {

    public static final String ORDER_STATUS_PATH = "/order/status";

    private final VehicleDownloadCallback view;

    public OrderQueryService(VehicleDownloadCallback view) {
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    public void queryOrder(String url, String token, String orderNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orderNumber", orderNumber);
        mOkHttpRequest.get(url + ORDER_STATUS_PATH, params,
                new DialogOkhttpCallback<BaseHttpRespond>(mContext, view.getHttpRequestProgress()) {
                    @Override
                    public void onSuccess(Response response, BaseHttpRespond respond) {
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            view.clearPermissions();
                        }
                    }
                });
    }
}
