/*
 * Sends one ims.vci.bind GET with the guid stored in preferences, the customer number and the
 * serial, flagged as default, and on a 0000 reply caches the server's VCI list as a JSON string
 * through AppPreferences.
 */
package com.jallalor.mds.sdk.device.service;

import android.app.Activity;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.MyDeviceBeen;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 登录成功后把本机保存的 VCI 绑定到当前用户（设为默认），并保存服务器返回的设备列表
 */
public class DeviceLoginHelper extends DeviceRequestBase {
    private final AppPreferences prefs;

    public DeviceLoginHelper(Activity activity) {
        super(activity);
        prefs = AppPreferences.getInstance(activity, "shared_file");
    }

    public void bindDevice(String url, String customerNo, String vciSn) {
        // A null or empty serial sends nothing and leaves the cached list unchanged.
        if (TextUtils.isEmpty(vciSn)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ims.vci.bind");
        params.put("guid", prefs.getGuid());
        params.put("customerno", customerNo);
        params.put("vcisn", vciSn);
        params.put("isdefault", 1);
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<MyDeviceBeen>(mContext) {
            @Override
            public void onSuccess(Response response, MyDeviceBeen bean) {
                // Only a 0000 result with a non-null list overwrites the cache; any other reply
                // keeps the previous JSON.
                if (bean != null && "0000".equals(bean.getResultcode()) && bean.getVcilist() != null) {
                    prefs.setUserVci(GsonUtils.toJsonStr(bean.getVcilist()));
                }
            }
        });
    }
}
