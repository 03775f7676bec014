/*
 * Loads one combo's detail and places a one-unit order for it through the inherited order flow.
 * loadComboDetail checks connectivity, then sends a GET with the user token and the combo id. A
 * transport failure goes to showNotNetWork, an HTTP error goes to showError, and a success reply
 * with no payload is also shown as an error. createOrder wraps a single order line of quantity 1
 * and passes it to requestCreateOrder from OrderPresenter.
 */
package com.jallalor.mds.sdk.mvp.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.mvp.view.ComboDetailView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.order.OrderPresenter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 套餐详情：读取套餐及其包含的功能，按套餐下单（下单与支付见 OrderPresenter）
 */
public class ComboDetailPresenter extends OrderPresenter {
    private final ComboDetailView view;

    public ComboDetailPresenter(ComboDetailView view, Context context) {
        super(view, context);
        this.view = view;
    }

    public void loadComboDetail(String id) {
        // The code treats a return of 0 as no network and returns before any request, so no
        // callback fires.
        if (NetWorkUtils.isNetworkAvailable(mContext) == 0) {
            view.showNotNetWork();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", ApiConstants.userToken);
        params.put("id", id);
        mOkHttpRequest.get(ApiConstants.ORDER_URL + "/setmeal/detail", params,
                new SimpleOkHttpCallback<BaseResponseVo<ComboDetailResponseVo>>(mContext) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        view.showNotNetWork();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        super.onError(response, code, e);
                        // With no exception the numeric code itself becomes the text, e.g. code
                        // 500 shows "500".
                        view.showError(e == null ? String.valueOf(code) : e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response, BaseResponseVo<ComboDetailResponseVo> respond) {
                        // The request counts as loaded only if the result is SUCCESS and data is
                        // non-null; a SUCCESS reply with null data still shows the server message
                        // as an error.
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult()) && respond.data != null) {
                            view.onComboDetailLoaded(respond.data);
                        } else {
                            view.showError(respond.getMessage());
                        }
                    }
                });
    }

    /**
     * 按套餐下一件
     */
    public void createOrder(ComboDetailResponseVo comboDetail) {
        // comboDetail and its setmeal must be non-null, or this throws NullPointerException before
        // any request is made.
        requestCreateOrder(Collections.singletonList(new CreateOrderRequest(comboDetail.setmeal.id, 1)));
    }
}
