/*
 * Template for fetching value-added order info before payment. placeOrder builds the query from
 * orderParams plus the token and sends a GET to the base url with /order/valueAdded appended. A
 * successful result with data goes to the subclass's onOrderInfo; any other result code goes to
 * HttpRespondCode.handleRespond. Subclasses supply the progress dialog and the handler, and may
 * override orderParams or request.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 增值服务下单前取订单信息（订单号、标题、价格），由子类交给界面
 */
public abstract class OrderPlacerBase extends BasePresenter {

    public static final String VALUE_ADDED_PATH = "/order/valueAdded";

    protected OrderPlacerBase(Context context) {
        super(context);
    }

    /**
     * @param serviceType 增值服务类型
     * @param buyType     购买方式
     */
    public void placeOrder(String url, String token, String serviceType, String vehicleNum, String functionNum,
                           String count, String buyType) {
        Map<String, Object> params = orderParams(serviceType, vehicleNum, functionNum, count, buyType);
        // The token is put after orderParams returns, so it replaces any token key an override may
        // have set.
        params.put("token", token);
        // The path constant is appended straight onto the given base url.
        request(url + VALUE_ADDED_PATH, params);
    }

    protected Map<String, Object> orderParams(String serviceType, String vehicleNum, String functionNum, String count,
                                              String buyType) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", serviceType);
        params.put("vehicleNum", vehicleNum);
        params.put("functionNum", functionNum);
        params.put("count", count);
        params.put("buyType", buyType);
        return params;
    }

    protected void request(String url, Map<String, Object> params) {
        // getProgressDialog is asked once, when the request is created.
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<GetValueAddedInfoBean>(mContext, getProgressDialog()) {
            @Override
            public void onSuccess(Response response, GetValueAddedInfoBean bean) {
                // The result must equal BaseHttpRespond.SUCCESS and data must be present; a
                // success code without data also goes to handleRespond.
                if (BaseHttpRespond.SUCCESS.equals(bean.getResult()) && bean.getData() != null) {
                    onOrderInfo(bean.getData());
                } else {
                    HttpRespondCode.handleRespond(mContext, bean.getResult());
                }
            }
        });
    }

    protected abstract Dialog getProgressDialog();

    /**
     * Called only after a success result with non-null data.
     */
    protected abstract void onOrderInfo(GetValueAddedInfoBean.DataBean data);
}
