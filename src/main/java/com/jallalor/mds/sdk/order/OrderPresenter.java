/*
 * Places orders and starts payment for diagnostic device services. The shared-preference store and
 * the device list saved in it decide which VCI serial number an order is tied to. Each constructor
 * wires a different result target (`OrderView`, `AddDeviceView` or `PaymentCallback`). Each
 * request method then reports only to its own target, so a method may be called only on a
 * presenter built with that target. Results arrive on the main thread through
 * `DialogOkhttpCallback`, which shows a loading dialog during the call.
 */
package com.jallalor.mds.sdk.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.logic.PaymentCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.order.view.AddDeviceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 订单：下单、获取支付参数、获取增值服务信息，结果回调 OrderView / AddDeviceView
 */
public class OrderPresenter extends BasePresenter {

    /**
     * Set only by the `OrderView` constructor; `requestCreateOrder` and `requestPayOrder` use it.
     */
    private OrderView orderView;
    /**
     * Set only by the `AddDeviceView` constructor; `getValueAddedInfo` uses it.
     */
    private AddDeviceView addDeviceView;
    /**
     * Set only by the `PaymentCallback` constructor; `submitBinding` uses it.
     */
    private PaymentCallback paymentCallback;
    /**
     * Last serial number chosen by `setCurrentSn`, or null when no device is saved.
     */
    protected String currentSn;

    /**
     * 一件商品及数量
     */
    public static class CreateOrderRequest {
        /**
         * Item id and quantity; the whole list is serialised to JSON as the `goods` field.
         */
        public String id;
        public int count;

        public CreateOrderRequest(String id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    public OrderPresenter(OrderView view, Context context) {
        super(context);
        this.orderView = view;
        this.mSharedFileUtils = AppPreferences.getInstance(context, "shared_file");
    }

    public OrderPresenter(AddDeviceView view) {
        this.addDeviceView = view;
        // `mContext` and the preference store are set only when the view is itself a Context;
        // otherwise both keep the values `BasePresenter` leaves.
        if (view instanceof Context) {
            this.mContext = (Context) view;
            this.mSharedFileUtils = AppPreferences.getInstance(mContext, "shared_file");
        }
    }

    public OrderPresenter(PaymentCallback callback) {
        this.paymentCallback = callback;
        if (callback instanceof Context) {
            this.mContext = (Context) callback;
            this.mSharedFileUtils = AppPreferences.getInstance(mContext, "shared_file");
        }
    }

    /**
     * 取保存的VCI设备中的默认设备（没有默认时取第一个）作为当前设备，返回其序列号，没有设备时返回 null
     */
    protected String setCurrentSn() {
        // Reset first, so a missing or empty saved list returns null rather than a stale serial
        // number.
        currentSn = null;
        String json = mSharedFileUtils == null ? null : mSharedFileUtils.getVciDevicesJson();
        if (!TextUtils.isEmpty(json)) {
            List<VciDevice> devices = GsonUtils.fromJson(json, new TypeToken<List<VciDevice>>() {
            }.getType());
            if (devices != null) {
                for (VciDevice device : devices) {
                    // The first device is taken as the fallback, and a default device overrides it
                    // and stops the loop. Example: [A(0), B(1), C(0)] gives B; [A(0), C(0)] gives
                    // A.
                    if (device.getIsdefault() == 1 || currentSn == null) {
                        currentSn = device.getVcisn();
                    }
                    if (device.getIsdefault() == 1) {
                        break;
                    }
                }
            }
        }
        return currentSn;
    }

    /**
     * 下单；没有VCI设备时提示绑定
     */
    public void requestCreateOrder(List<CreateOrderRequest> requests) {
        // Re-reads the saved device list on every order, so a newly bound device is picked up.
        String sn = setCurrentSn();
        if (TextUtils.isEmpty(sn)) {
            // With no serial number, no request is sent; the view only prompts the user to bind a
            // device.
            orderView.showBindVciDialog("请先绑定VCI设备");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiConstants.userToken);
        params.put("sn", sn);
        // Serialised to a JSON string inside a form field, e.g. `[{"id":"7","count":2}]`.
        params.put("goods", GsonUtils.toJsonStr(requests));
        mOkHttpRequest.post(ApiConstants.ORDER_URL + "/create", params,
                new DialogOkhttpCallback<BaseResponseVo<OrderDetailVo>>(mContext, orderView.getHttpRequestProgress()) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        // Super hides the dialog and shows the network toast, then the view gets
                        // `null`.
                        orderView.onRequestCreateOrderFail(null);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        orderView.onRequestCreateOrderFail(null);
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<OrderDetailVo> respond) {
                        // Success needs the SUCCESS code and an order payload; otherwise the whole
                        // response goes to the fail callback.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult()) && respond.data != null) {
                            orderView.onRequestCreateOrderSuccess(respond.data);
                        } else {
                            orderView.onRequestCreateOrderFail(respond);
                        }
                    }
                });
    }

    /**
     * 获取订单的支付参数
     *
     * @param payType 1 微信，2 支付宝
     */
    public void requestPayOrder(Activity activity, String orderNo, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiConstants.userToken);
        params.put("orderNo", orderNo);
        params.put("payType", payType);
        mOkHttpRequest.post(ApiConstants.ORDER_URL + "/pay", params,
                new DialogOkhttpCallback<BaseResponseVo<String>>(activity, orderView.getHttpRequestProgress()) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        orderView.onRequestPayOrderFail(null);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        orderView.onRequestPayOrderFail(null);
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<String> respond) {
                        // Only the result code is checked; the payment string is passed to the
                        // view as it is.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            orderView.onRequestPayOrderSuccess(respond);
                        } else {
                            orderView.onRequestPayOrderFail(respond);
                        }
                    }
                });
    }

    /**
     * 获取设备的增值服务信息（订单号、标题、价格），成功后显示交易明细
     */
    public void getValueAddedInfo(String url, String customerNo, String type, String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", customerNo);
        params.put("type", type);
        params.put("vcisn", sn);
        // The token from preferences is preferred; the static `ApiConstants` token is used only
        // when the store was not set up.
        params.put("token", mSharedFileUtils == null ? ApiConstants.userToken : mSharedFileUtils.getToken());
        mOkHttpRequest.get(url, params,
                new DialogOkhttpCallback<GetValueAddedInfoBean>(mContext, addDeviceView.getHttpRequestProgress()) {
                    @Override
                    public void onTokenError(Response response, int code) {
                        // A 401 asks the user to log in again instead of showing the default
                        // toast.
                        addDeviceView.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, GetValueAddedInfoBean bean) {
                        // Branch order matters: success with data shows the payment popup, success
                        // without data ends the flow, "0002" asks for login, and any other code is
                        // shown through `HttpRespondCode`.
                        if (BaseHttpRespond.SUCCESS.equals(bean.getResult()) && bean.getData() != null) {
                            addDeviceView.showPayPopup(bean.getData());
                        } else if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) { // 没有要购买的增值服务
                            addDeviceView.onFinishRequest();
                        } else if ("0002".equals(bean.getResult())) {
                            addDeviceView.loginAgain();
                        } else {
                            HttpRespondCode.handleRespond(mContext, bean.getResult());
                        }
                    }
                });
    }

    /**
     * 增值服务下单，成功后按返回的支付方式发起支付
     *
     * @param payType "0" 微信，"1" 支付宝
     */
    public void submitBinding(String clientCode, String customerNo, String userId, String orderNumber, String payType,
                              String vcisn) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientcode", clientCode);
        params.put("customerno", customerNo);
        params.put("userid", userId);
        params.put("orderNumber", orderNumber);
        params.put("payType", payType);
        params.put("vcisn", vcisn);
        // The result goes to `paymentCallback`, so this needs a presenter built with the
        // `PaymentCallback` constructor.
        mOkHttpRequest.post(ApiConstants.ORDER_URL + "/place", params, new DialogOkhttpCallback<PlaceOrderBean>(mContext, "") {
            @Override
            public void onSuccess(Response response, PlaceOrderBean bean) {
                // Payment starts only when the result is SUCCESS and order data is present; any
                // other result code is shown as a toast.
                if (BaseHttpRespond.SUCCESS.equals(bean.getResult()) && bean.getData() != null) {
                    paymentCallback.startPayment(bean);
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResult());
                }
            }
        });
    }
}
