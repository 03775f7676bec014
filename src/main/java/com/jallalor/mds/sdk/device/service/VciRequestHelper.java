/*
 * Checks the serial typed into the view, then sends an ims.vci.bind GET with the caller's guid,
 * customer and service numbers plus the view's default flag. The reply goes back to the view
 * through a dialog-showing callback.
 */
package com.jallalor.mds.sdk.device.service;

import android.text.TextUtils;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.contract.AddDeviceSnView;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceBean;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 把页面输入的序列号对应的 VCI 绑定到当前用户。成功（10000）交给 onBindResult，
 * 服务器拒绝添加（0045）回调 onCantAddDevice，其他结果提示服务器的信息
 */
public class VciRequestHelper extends DeviceRequestBase {
    private final AddDeviceSnView view;

    public VciRequestHelper(AddDeviceSnView view) {
        super(view.getActivity());
        this.view = view;
    }

    public void request(String url, String customerNo, String guid, String serviceNo) {
        // A null input becomes empty and surrounding spaces are trimmed. Exactly 12 characters
        // must remain; 11 or 13 shows the prompt and sends nothing.
        String vciSn = view.getSn() == null ? "" : view.getSn().trim();
        if (vciSn.length() != 12) {
            ToastUtils.show(mContext, R.string.toast_set_SN);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ims.vci.bind");
        params.put("guid", guid);
        params.put("customerno", customerNo);
        params.put("serviceno", serviceNo);
        params.put("vcisn", vciSn);
        params.put("isdefault", view.getDefaultFlag());
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<BaseResponseVo<DeviceBean>>(view.getActivity(), "") {
            @Override
            public void onTokenError(Response response, int code) {
                // Base handling runs first, then the view is asked to log in again.
                super.onTokenError(response, code);
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<DeviceBean> rsp) {
                // The checks run in order. Success also needs non-null data, so a success without
                // data falls through to the 0045 and message checks. A null response, or one with
                // no message, is ignored silently.
                if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                    BindDeviceBean bean = new BindDeviceBean();
                    // Wrapped in a BindDeviceBean because onBindResult takes that type rather than
                    // the raw DeviceBean.
                    bean.setData(rsp.getData());
                    view.onBindResult(bean);
                } else if (rsp != null && "0045".equals(rsp.getResultcode())) {
                    view.onCantAddDevice();
                } else if (rsp != null && !TextUtils.isEmpty(rsp.getMessage())) {
                    ToastUtils.show(mContext, rsp.getMessage());
                }
            }
        });
    }
}
