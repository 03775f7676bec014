/*
 * Sends the view's serial number, name and default flag, along with the customer, token and
 * service values the caller passes in, as a POST to the given URL. A successful response with data
 * is wrapped in a BindDeviceBean and passed to onBindSuccess. Otherwise the server's message is
 * shown as a toast, and a token error sends the view to login again.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.callback.DeviceCallback;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;
import com.jallalor.mds.sdk.httpbean.DeviceBean;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 提交序列号、名称与是否默认，把 VCI 绑定到当前用户；成功（10000）交给 onBindSuccess，其他结果提示服务器的信息
 */
public class DevicePresenterImpl extends BasePresenter implements DevicePresenter {
    private final DeviceCallback view;

    public DevicePresenterImpl(DeviceCallback view) {
        // The Context comes from the view only when the view is one; otherwise it is null.
        super(view instanceof Context ? (Context) view : null);
        this.view = view;
    }

    @Override
    public void bindDevice(String url, String customerNo, String token, String serviceNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerno", customerNo);
        params.put("token", token);
        params.put("serviceno", serviceNo);
        // The serial number is trimmed, and a null serial is sent as an empty string. The name is
        // sent as entered.
        params.put("vcisn", view.getSn() == null ? "" : view.getSn().trim());
        params.put("name", view.getName());
        // isdefault takes getBindState directly: 1 sets the VCI as default, 0 does not.
        params.put("isdefault", view.getBindState());
        mOkHttpRequest.post(url, params, new SimpleOkHttpCallback<BaseResponseVo<DeviceBean>>(mContext) {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<DeviceBean> rsp) {
                // Success requires isSuccess plus non-null data. The DeviceBean is placed into a
                // new BindDeviceBean before the view gets it.
                if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                    BindDeviceBean bean = new BindDeviceBean();
                    bean.setData(rsp.getData());
                    view.onBindSuccess(bean);
                } else if (rsp != null && !TextUtils.isEmpty(rsp.getMessage())) {
                    ToastUtils.show(mContext, rsp.getMessage());
                }
            }
        });
    }
}
