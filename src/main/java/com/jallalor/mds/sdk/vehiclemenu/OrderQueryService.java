/*
 * After payment, asks the server at url + /order/status for an order's status. When the order is
 * paid, it tells the VehicleDownloadCallback to clear the menu's purchase restriction. Any other
 * status or an unsuccessful reply produces no callback.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 支付后查询订单状态，已支付（订单状态 1）时解除菜单的购买限制
 */
public class OrderQueryService extends BasePresenter {

    public static final String ORDER_STATUS_PATH = "/order/status";

    private final VehicleDownloadCallback view;

    public OrderQueryService(VehicleDownloadCallback view) {
        // The context comes from the view if it is a Context, from the fragment's context at
        // construction time if it is a Fragment, else null.
        super(view instanceof Context ? (Context) view : view instanceof Fragment ? ((Fragment) view).getContext() : null);
        this.view = view;
    }

    public void queryOrder(String url, String token, String orderNumber) {
        // An empty or null order number sends nothing and reports nothing.
        if (TextUtils.isEmpty(orderNumber)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("orderNumber", orderNumber);
        mOkHttpRequest.get(url + ORDER_STATUS_PATH, params,
                new DialogOkhttpCallback<BaseResponseVo<Integer>>(mContext, view.getHttpRequestProgress()) {
                    @Override
                    public void onSuccess(Response response, BaseResponseVo<Integer> respond) {
                        // Integer.valueOf(1).equals keeps a null data field from throwing; only
                        // status 1 counts as paid.
                        if (respond.isSuccess() && Integer.valueOf(1).equals(respond.getData())) {
                            view.clearPermissions();
                        }
                    }
                });
    }
}
