/*
 * Loads an order's detail and status, asks for payment parameters, and cancels the order. Every
 * request carries the user token and order number from `orderParams`. Each response is routed to
 * an `IOrderDetailView` method. Detail and status stay silent on the view except for its own
 * callbacks. Pay and cancel show a loading dialog and call super first, keeping the default toasts
 * before notifying the view.
 */
package com.jallalor.mds.sdk.order;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 订单详情：查询详情与状态、获取支付参数、取消订单
 */
public class OrderDetailPresenter extends BasePresenter {

    /**
     * Receives every result; `mContext` and `mOkHttpRequest` come from `BasePresenter`.
     */
    private final IOrderDetailView view;

    public OrderDetailPresenter(Context context, IOrderDetailView view) {
        super(context);
        this.view = view;
    }

    /**
     * Builds a new map on each call, so `requestPayOrder` can add `payType` without affecting
     * other requests.
     */
    private Map<String, Object> orderParams(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiConstants.userToken);
        params.put("orderNo", orderNo);
        return params;
    }

    public void requestOrderDetail(String orderNo) {
        mOkHttpRequest.get(ApiConstants.ORDER_URL + "/detail", orderParams(orderNo),
                new SimpleOkHttpCallback<BaseResponseVo<OrderDetailVo>>(mContext) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        // Network failures show the no-network state instead of the default toast.
                        view.showNotNetWork();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // `e` is null when only the HTTP status failed, so the status line's
                        // reason text is shown instead.
                        view.showError(e == null ? response.message() : e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<OrderDetailVo> respond) {
                        // Success requires both the SUCCESS result code and a non-null payload;
                        // otherwise the server's message is shown as the error.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult()) && respond.data != null) {
                            view.onRequestOrderDetailSuccess(respond.data);
                        } else {
                            view.showError(respond.getMessage());
                        }
                    }
                });
    }

    public void requestOrderStatus(String orderNo) {
        mOkHttpRequest.get(ApiConstants.ORDER_URL + "/status", orderParams(orderNo),
                new SimpleOkHttpCallback<BaseResponseVo<Integer>>(mContext) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        // None of the overrides here call super, so status checks never toast; the
                        // view gets `null` for transport and HTTP failures.
                        view.onRequestOrderStatusFail(null);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        view.onRequestOrderStatusFail(null);
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<Integer> respond) {
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult()) && respond.data != null) {
                            view.onRequestOrderStatusSuccess(respond);
                        } else {
                            // Passes the whole response so the view can read the failing result
                            // code or message.
                            view.onRequestOrderStatusFail(respond);
                        }
                    }
                });
    }

    /**
     * @param payType 1 微信，2 支付宝
     */
    public void requestPayOrder(Context context, String orderNo, int payType) {
        Map<String, Object> params = orderParams(orderNo);
        // Example: orderNo "A1" with payType 2 sends token, orderNo=A1 and payType=2 as a form.
        params.put("payType", payType);
        mOkHttpRequest.post(ApiConstants.ORDER_URL + "/pay", params,
                new DialogOkhttpCallback<BaseResponseVo<String>>(context, "") {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        // Super hides the dialog and shows the network toast before the view is
                        // told.
                        super.onRequestFailure(request, e);
                        view.onRequestPayOrderFail(null);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // Super shows the "服务器异常(code)" toast. The dialog is already hidden,
                        // because `onRequestComplete` runs first.
                        super.onError(response, code, e);
                        view.onRequestPayOrderFail(null);
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<String> respond) {
                        // Unlike the detail request, data is not checked for null here.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            view.onRequestPayOrderSuccess(respond);
                        } else {
                            view.onRequestPayOrderFail(respond);
                        }
                    }
                });
    }

    public void requestCancelOrder(Context context, String orderNo) {
        // Same token and order-number form as the other requests, posted to the cancel endpoint.
        mOkHttpRequest.post(ApiConstants.ORDER_URL + "/cancel", orderParams(orderNo),
                new DialogOkhttpCallback<BaseResponseVo<String>>(context, "") {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        view.onRequestCancelOrderFail(null);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        view.onRequestCancelOrderFail(null);
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<String> respond) {
                        // Success depends only on the result code; the string data is passed
                        // through unchecked.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            view.onRequestCancelOrderSuccess(respond);
                        } else {
                            view.onRequestCancelOrderFail(respond);
                        }
                    }
                });
    }
}
