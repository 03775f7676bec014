/*
 * Asks the server which functions are enabled for a VCI using the method name
 * ims.vci.function.powers.get. The returned list of strings is saved as JSON through the
 * provider's preferences with setVciFunctionPowers. A token error makes the provider log in again.
 */
package com.jallalor.mds.sdk.device.selector;

import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 获取 VCI 已开通的功能(中文功能名列表)，以 JSON 保存到 VciFunctionPowers；菜单按它判断权限
 */
public class VciFunctionPowersPresenter extends BasePresenter {
    private final ContextProvider provider;

    public VciFunctionPowersPresenter(ContextProvider provider) {
        super(provider.getActivity());
        this.provider = provider;
    }

    public void getFunctionPowers(String url, String serviceNo, String vciSn) {
        // An empty serial sends no request and leaves the saved powers unchanged.
        if (TextUtils.isEmpty(vciSn)) {
            return;
        }
        // Capacity 4 is enough for the three parameters.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("method", "ims.vci.function.powers.get");
        params.put("serviceno", serviceNo);
        params.put("vcisn", vciSn);
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<BaseResponseVo<List<String>>>(mContext) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                provider.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<List<String>> vo) {
                // Saves whenever data is non-null, without checking isSuccess. A null response or
                // missing data keeps the previously saved list.
                if (vo != null && vo.getData() != null) {
                    provider.getSharedFileUtils().setVciFunctionPowers(GsonUtils.toJsonStr(vo.getData()));
                }
            }
        });
    }
}
