/*
 * Queries the device server for a VCI's activation status with a GET to ApiConstants.DEVICE_URL
 * plus /status, sending product id, serial and user id as query parameters. On success the
 * server's result and data pass straight to VciRegisterView.onVciRegistered. onError and
 * onRequestFailure both pass FAILED with null data, so the view must handle null data.
 */
package com.jallalor.mds.sdk.a0.a;

import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.httpbean.VciFirstUseRegisterResponse;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 诊断前向平台查询 VCI 的激活状态，结果码交给 VciRegisterView.onVciRegistered；
 * 请求失败或返回出错时结果码为 FAILED
 */
public class DeviceStatusRequester extends BasePresenter {

    public static final String STATUS_PATH = "/status";
    /**
     * Result code sent to the view for both HTTP errors and network failures, so the view cannot
     * tell those two cases apart by code.
     */
    public static final String FAILED = "11111";

    private final VciRegisterView view;

    public DeviceStatusRequester(VciRegisterView view) {
        // The super constructor takes the context from the view's activity and also loads the
        // shared preferences, so the view must be non-null or construction throws.
        super(view.getActivity());
        this.view = view;
    }

    public void requestStatus(String productId, String vciSn, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientcode", productId);
        params.put("vcisn", vciSn);
        params.put("userid", userId);
        mOkHttpRequest.get(ApiConstants.DEVICE_URL + STATUS_PATH, params,
                new SimpleOkHttpCallback<VciFirstUseRegisterResponse>(mContext) {
                    @Override
                    public void onSuccess(Response response, VciFirstUseRegisterResponse respond) {
                        // Result and data are forwarded as the server sent them, with no
                        // result-code check here, so server-side refusals also reach the view
                        // through this path.
                        view.onVciRegistered(respond.getResult(), respond.getData());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        view.onVciRegistered(FAILED, null);
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        view.onVciRegistered(FAILED, null);
                    }
                });
    }
}
