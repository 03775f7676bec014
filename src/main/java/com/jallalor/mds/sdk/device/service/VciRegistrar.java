/*
 * Registers the serial number taken from a BluetoothVciManager host to a customer and service with
 * one GET request, then reports the outcome back to that same host. The host supplies the serial
 * and default flag, and host.clearSn() runs before any check. The reply either stores the new VCI
 * count and passes the list to the host, calls host.onDeviceForbidden, or goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.device.service;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.device.contract.BluetoothVciManager;
import com.jallalor.mds.sdk.httpbean.MyDeviceBeen;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 用来注册VCI到当前用户的类
 */
public class VciRegistrar extends DeviceRequestBase {
    private BluetoothVciManager host;

    public VciRegistrar(BluetoothVciManager host) {
        super(host.getActivity());
        this.host = host;
    }

    public void registerVci(String url, String customerNo, int serviceNo, String guid) {
        int isDefault = host.getDefaultFlag();
        String vciSn = host.getVciSn();
        // host.clearSn() runs right after the serial is read, so it runs even when the validation
        // below rejects that serial.
        host.clearSn();
        // Only a 12-character serial is sent; anything else shows a toast and no request is made.
        if (vciSn.equals("") || vciSn.length() != 12) {
            ToastUtils.show(mContext, R.string.toast_set_SN);
            return;
        }

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("guid", guid);
        params.put("customerno", customerNo);
        params.put("serviceno", serviceNo);
        params.put("vcisn", vciSn);
        params.put("isdefault", isDefault);
        mOkHttpRequest.get(url, params,
                new DialogOkhttpCallback<MyDeviceBeen>(host.getActivity(), "") {
                    @Override
                    public void onTokenError(Response response, int code) {
                        super.onTokenError(response, code);
                        host.loginAgain();
                    }

                    @Override
                    public void onSuccess(Response response, MyDeviceBeen myDeviceBeen) {
                        String result = myDeviceBeen.getResultcode();
                        // 0000 is success and 0045 goes to host.onDeviceForbidden; every other
                        // code is passed to the shared response handler.
                        if (result.equals("0000")) {
                            // 绑定数与登录时一样保存，诊断前的绑定检查读它
                            AppPreferences.getInstance(mContext, "shared_file").setVcicount(myDeviceBeen.getVcilist().size());
                            // 处理更新后的vci设备信息
                            host.onVciListUpdated(myDeviceBeen.getVcilist());
                        } else if (result.equals("0045")) {
                            host.onDeviceForbidden();
                        } else {
                            HttpRespondCode.handleRespond(mContext, result);
                        }
                    }
                });
    }
}
