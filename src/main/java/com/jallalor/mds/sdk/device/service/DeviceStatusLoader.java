/*
 * Fetches the online status of every VCI in the user's cached device list and stores it in
 * AppPreferences as JSON, from which the static isVciOnline answers lookups by serial number.
 * refreshStatus builds an underscore-joined serial list, sends the ims.vci.status.get request, and
 * on result 10000 saveStatuses writes the returned list; other results go to HttpRespondCode, and
 * a token error asks the ContextProvider to log in again. isVciOnline reads only the cache, so it
 * reflects the last successful refresh.
 */
package com.jallalor.mds.sdk.device.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.DeviceStatusBean;
import com.jallalor.mds.sdk.httpbean.GetDeviceStatusBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 设备状态管理类，用来获取并缓存VCI的状态
 */
public class DeviceStatusLoader extends BasePresenter {
    private ContextProvider activity;
    private AppPreferences deviceCache;

    public DeviceStatusLoader(ContextProvider activity) {
        this.activity = activity;
        // The cache comes from the provider once here; both the device list that is read and the
        // status list that is written use it.
        deviceCache = activity.getSharedFileUtils();
    }

    /**
     * 根据VCI号码获取当前VCI的状态
     */
    public static boolean isVciOnline(String vciSn, AppPreferences deviceCache) {
        String json = deviceCache.getVciStatus();
        if (!TextUtils.isEmpty(json)) {
            List<DeviceStatusBean> deviceStatusBeanList = GsonUtils.fromJson(json,
                    new TypeToken<ArrayList<DeviceStatusBean>>() {
                    }.getType());

            for (int i = 0; i < deviceStatusBeanList.size(); i++) {
                if (vciSn.equals(deviceStatusBeanList.get(i).getVciNum())) {
                    // The first entry with an equal serial decides; later duplicates are ignored.
                    return deviceStatusBeanList.get(i).getStatus();
                }
            }
        }
        return true;//如果没找到匹配的，直接默认在线
    }

    private void saveStatuses(GetDeviceStatusBean bean) {
        String json = GsonUtils.toJsonStr(bean.getList());
        deviceCache.setVciStatus(json);
    }

    /**
     * 发送请求获取全部VCI状态
     *
     * @param url API URL
     */
    public void refreshStatus(String url) {

        String vciNumList = "";
        String userVci = deviceCache.getUserVci();
        // No cached devices, or an empty JSON array, means there is nothing to ask about.
        if (TextUtils.isEmpty(userVci) || userVci.equals("[]")) {
            return;
        }

        List<VciDevice> vciDevices = GsonUtils.fromJson(userVci,
                new TypeToken<List<VciDevice>>() {
                }.getType());
        for (int i = 0; i < vciDevices.size(); i++) {
            vciNumList += vciDevices.get(i).getVcisn() + "_";
        }
        // Drops the trailing separator: serials A and B give "A_B_", then "A_B".
        vciNumList = vciNumList.substring(0, vciNumList.lastIndexOf("_"));
        if (TextUtils.isEmpty(vciNumList)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("method", "ims.vci.status.get");
        params.put("vciNumList", vciNumList);
        mOkHttpRequest.get(url, params,
                new SimpleOkHttpCallback<GetDeviceStatusBean>(activity.getActivity()) {
                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        // A token error leaves the cached statuses as they were and hands control
                        // to the provider's re-login.
                        activity.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, GetDeviceStatusBean bean) {
                        super.onSuccess(response, bean);
                        String result = bean.getResult();
                        // Only 10000 counts as success; the cache is left unchanged otherwise.
                        if ("10000".equals(result)) {
                            saveStatuses(bean);
                        } else {
                            HttpRespondCode.handleRespond(activity.getActivity(), result);
                        }
                    }
                });
    }


}
