/*
 * Sends a GET request asking the server to delete one VCI from the customer's account, identified
 * by guid, customer number, service number and the device's serial number. When the result code is
 * "0000", the page removes the same device object the caller passed in. Other codes go to
 * HttpRespondCode, and a token error sends the page to login again.
 */
package com.jallalor.mds.sdk.device.service;

import com.jallalor.mds.sdk.device.contract.VciPresenter;
import com.jallalor.mds.sdk.httpbean.MyDeviceBeen;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 向服务器发送删除当前用户某台 VCI 的请求；成功（0000）后页面移除该设备
 */
public class CommandSender extends DeviceRequestBase {
    private final VciPresenter view;

    public CommandSender(VciPresenter view) {
        super(view.getActivity());
        this.view = view;
    }

    public void sendDeleteRequest(String url, String customerNo, int serviceNo, String guid, final VciDevice device) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", guid);
        params.put("customerno", customerNo);
        params.put("serviceno", serviceNo);
        params.put("vcisn", device.getVcisn());
        // DialogOkhttpCallback is bound to the page's Activity and given an empty string as its
        // text argument.
        mOkHttpRequest.get(url, params, new DialogOkhttpCallback<MyDeviceBeen>(view.getActivity(), "") {
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                view.loginAgain();
            }

            @Override
            public void onSuccess(Response response, MyDeviceBeen bean) {
                // A null body is ignored: no removal and no error handling.
                if (bean == null) {
                    return;
                }
                if ("0000".equals(bean.getResultcode())) {
                    view.removeDevice(device);
                } else {
                    // Every non-"0000" code, including unknown ones, is handed to HttpRespondCode
                    // with the presenter's context.
                    HttpRespondCode.handleRespond(mContext, bean.getResultcode());
                }
            }
        });
    }
}
