/*
 * Adds a vehicle (ims.vtms.car.add) or updates one (ims.vtms.car.update) through the v2 API and
 * reports back to the mvp BindVehicleView. Both public methods build a sorted parameter map and
 * hand it to post. post adds the guid and sends the request, and it dismisses the progress on
 * error, failure and success before showing anything. A successful response yields the server's
 * vehicle. If the server sends none, it falls back to the submitted bean for an update, or to a
 * bean rebuilt from the parameter map for an add.
 */
package com.jallalor.mds.cbz.mvp;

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
 * 添加车辆(commit)与修改车辆(bindVehicle)
 */
public class BindVehiclePresenter extends BasePresenter {
    private final BindVehicleView mView;

    public BindVehiclePresenter(Context context, BindVehicleView view) {
        super(context);
        mView = view;
    }

    /**
     * 添加车辆，vci 可为空(之后再绑定)
     */
    public void commit(int brandId, String carNum, String kilometers, String buyTime, String vci, int type) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "ims.vtms.car.add");
        params.put("brandId", brandId);
        params.put("carNum", carNum);
        params.put("kilometers", kilometers);
        params.put("buyTime", buyTime);
        params.put("vci", vci);
        params.put("type", type);
        // Passing null as the sent bean makes post rebuild the vehicle from params if the server
        // returns no data.
        post(params, null);
    }

    /**
     * 修改已添加的车辆
     */
    public void bindVehicle(BindVehicleBean bean) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("method", "ims.vtms.car.update");
        params.put("id", bean.getId());
        params.put("brandId", bean.getBrandId());
        params.put("carNum", bean.getCarNum());
        params.put("kilometers", bean.getKilometers());
        params.put("buyTime", bean.getBuyTime());
        params.put("vci", bean.getVci());
        // The bean itself is passed along so a success without data can hand back exactly what was
        // sent.
        post(params, bean);
    }

    private void post(final TreeMap<String, Object> params, final BindVehicleBean sent) {
        // The guid is added here so both request types carry it. It also ends up in the map that
        // is converted to a bean on the fallback path.
        params.put("guid", AppPreferences.getInstance(mContext, "shared_file").getGuid());
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, params,
                new DialogOkhttpCallback<String>(mContext, mView.getHttpRequestProgress()) {
                    @Override
                    public void onError(Response respond, int code, Exception e) {
                        super.onError(respond, code, e);
                        // The progress is dismissed before the error is shown, so the dialog does
                        // not stay up over the message.
                        mView.dismissProgress();
                        mView.showError(e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        super.onRequestFailure(request, e);
                        mView.dismissProgress();
                        mView.showRequestError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response, String json) {
                        mView.dismissProgress();
                        BeanRsp<BindVehicleBean> rsp;
                        try {
                            rsp = GsonUtils.fromJson(json, new TypeToken<BeanRsp<BindVehicleBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            // A parse failure shows the exception's message and stops, so no
                            // success callback follows.
                            mView.showError(e.getMessage());
                            return;
                        }
                        if (rsp != null && rsp.isSuccess()) {
                            BindVehicleBean vehicle = rsp.getData();
                            if (vehicle == null) {
                                // 服务器没有返回车辆时用提交的内容
                                vehicle = sent != null ? sent : GsonUtils.fromJson(GsonUtils.toJsonStr(params), BindVehicleBean.class);
                            }
                            mView.onBindVehicleSuccess(vehicle);
                        } else {
                            // A rejected or null response is shown as a toast, with empty text
                            // when the response is null.
                            mView.showToastMessage(rsp == null ? "" : rsp.getMessage());
                        }
                    }
                });
    }
}
