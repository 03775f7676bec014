/*
 * Sends the car-bind request built from a BindVehicleBean to the v2 API and reports the outcome to
 * a BindVehicleView. bindVehicle calls onLoadStart before posting. The DialogOkhttpCallback then
 * sends HTTP errors and network failures to onBindError and token errors to loginAgain, and parses
 * a successful body as BeanRsp<BindVehicleBean>. On success the view gets the server's vehicle, or
 * the submitted bean when the response carries no data.
 */
package com.jallalor.mds.cbz.bind;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 VCI 绑定到已添加的车辆上
 */
public class BindVehiclePresenter extends BasePresenter {
    private final BindVehicleView mView;

    public BindVehiclePresenter(Context context, BindVehicleView view) {
        super(context);
        mView = view;
    }

    public void bindVehicle(final BindVehicleBean bean) {
        // A TreeMap keeps the request parameters sorted by key.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "ims.vtms.car.bind");
        // The guid is read from the "shared_file" preferences on each call rather than cached in
        // the presenter.
        params.put("guid", AppPreferences.getInstance(mContext, "shared_file").getGuid());
        params.put("id", bean.getId());
        params.put("brandId", bean.getBrandId());
        params.put("carNum", bean.getCarNum());
        params.put("kilometers", bean.getKilometers());
        params.put("buyTime", bean.getBuyTime());
        params.put("vci", bean.getVci());
        // The view is told the load has started before the request is queued, so it can prepare
        // before any callback arrives.
        mView.onLoadStart();
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params,
                new DialogOkhttpCallback<String>(mView.getActivity(), mView.getHttpRequestProgress()) {
                    @Override
                    public void onError(Response respond, int code, Exception e) {
                        super.onError(respond, code, e);
                        // An error without an exception still reaches the view, with an empty
                        // message.
                        mView.onBindError(e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        mView.onBindError(e.getMessage());
                    }

                    @Override
                    public void onTokenError(Response respond, int code) {
                        super.onTokenError(respond, code);
                        // A token error does not reach onBindError; after the base handling the
                        // view is asked to log in again.
                        mView.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, String json) {
                        BeanRsp<BindVehicleBean> rsp;
                        try {
                            // A body that cannot be parsed is reported as a bind error with an
                            // empty message instead of throwing out of the callback.
                            rsp = GsonUtils.fromJson(json, new TypeToken<BeanRsp<BindVehicleBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            mView.onBindError("");
                            return;
                        }
                        if (rsp != null && rsp.isSuccess()) {
                            // When the server reports success but sends no data, the bean that was
                            // submitted is passed on, so the view still receives a vehicle.
                            mView.onBindSuccess(rsp.getData() != null ? rsp.getData() : bean);
                        } else {
                            // A null parsed response gives an empty message; otherwise the
                            // server's own message is shown.
                            mView.onBindError(rsp == null ? "" : rsp.getMessage());
                        }
                    }
                });
    }
}
