/*
 * Fetches restriction information for one VCI using the method name ims.vci.restrict.get. It tags
 * the result with the requested serial number and merges it into a JSON list cached in
 * AppPreferences. saveRestrictType keeps at most one entry per serial number.
 */
package com.jallalor.mds.sdk.device.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 获取默认VCI的限制信息（限制类型、剩余时间、受限功能），并缓存到本地
 */
public class DeviceLoader extends DeviceRequestBase {
    private ContextProvider provider;

    public DeviceLoader(ContextProvider provider) {
        super((Context) provider.getActivity());
        this.provider = provider;
    }

    public void loadStatus(String url, String serviceNo, final String vciSn) {
        // No request is made for an empty serial number.
        if (TextUtils.isEmpty(vciSn)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("method", "ims.vci.restrict.get");
        params.put("serviceno", serviceNo);
        params.put("vcisn", vciSn);
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<BaseResponseVo<DeviceRestrictTypeBean>>(mContext) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                provider.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<DeviceRestrictTypeBean> vo) {
                if (vo != null && vo.getData() != null) {
                    // The serial is set from the request argument because saveRestrictType matches
                    // entries by getVcisn. This also guarantees the key is non-null there.
                    vo.getData().setVcisn(vciSn);
                    saveRestrictType(provider.getSharedFileUtils(), vo.getData());
                }
            }
        });
    }

    /**
     * 同一VCI只保留最新的一条限制信息
     */
    static void saveRestrictType(AppPreferences prefs, DeviceRestrictTypeBean bean) {
        // The bean's serial must be non-null, because the comparison calls equals on it.
        List<DeviceRestrictTypeBean> list = null;
        String saved = prefs.getRestrictTypes();
        if (!TextUtils.isEmpty(saved)) {
            // An empty preference, or JSON that parses to null, falls back to a new empty list.
            list = GsonUtils.fromJson(saved, new TypeToken<List<DeviceRestrictTypeBean>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Walking backwards lets remove(i) skip no element, and it removes every duplicate with
        // the same serial. Example: saved [A1, B, A2] plus a new A3 becomes [B] and then [B, A3].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (bean.getVcisn().equals(list.get(i).getVcisn())) {
                list.remove(i);
            }
        }
        // The newest entry always goes to the end of the list, and the whole list is rewritten as
        // JSON.
        list.add(bean);
        prefs.setRestrictTypes(GsonUtils.toJsonStr(list));
    }
}
