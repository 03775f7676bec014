/*
 * Fetches the current user's VCI list from the server and stores it as JSON with setUserVci in the
 * "shared_file" preferences. The request sends the saved token. An invalid token sends the view to
 * login again.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.callback.DeviceCallback;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 绑定后从服务器重新取当前用户的 VCI 列表，保存到设置（userVci）
 */
public class BindPresenter extends BasePresenter {
    private final DeviceCallback view;

    public BindPresenter(DeviceCallback view) {
        // A Context is only available when the view itself is a Context. Otherwise mContext is
        // null and refreshDevices returns without making a request.
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    public void refreshDevices(String baseUrl) {
        if (mContext == null) {
            return;
        }
        final AppPreferences prefs = AppPreferences.getInstance(mContext, "shared_file");
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", prefs.getToken());
        // GET to baseUrl + "/device/list" with the saved token as the only parameter.
        mOkHttpRequest.get(baseUrl + "/device/list", params, new SimpleOkHttpCallback<BaseResponseVo<List<VciDevice>>>(mContext) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                // super runs first so the shared token-error handling happens before the view is
                // asked to log in again.
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<List<VciDevice>> rsp) {
                // The stored list is overwritten only on a successful response with data. Any
                // other result keeps the previously cached list.
                if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                    prefs.setUserVci(GsonUtils.toJsonStr(rsp.getData()));
                }
            }
        });
    }
}
