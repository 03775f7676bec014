/*
 * Creates a diagnostic-report payment order by posting the method name, order type and the
 * PayParam serialized to JSON to the platform URL. Every response path first checks that the host
 * fragment is still added, so no callback reaches a detached page. Otherwise one PayCreateCallback
 * method runs per response.
 */
package com.jallalor.mds.sdk.vehicledata;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.PayParam;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 向诊断平台创建诊断报告的付费订单（ds.pay.create）；页面已离开时不回调
 */
public class PdfRect {

    public void createPay(String type, PayParam param, final Fragment host, final PayCreateCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ds.pay.create");
        params.put("type", type);
        // param travels as one JSON string inside the form, not as separate fields.
        params.put("param", GsonUtils.toJsonStr(param));
        // The fragment's context is read now, when the request starts, not when it completes.
        OkHttpRequest.getInstance().post(BaseUrl.PLATFORM_URL, params, new SimpleOkHttpCallback<RspDsPayCreateInfo>(host.getContext()) {
            @Override
            public void onSuccess(Response response, RspDsPayCreateInfo info) {
                if (!host.isAdded()) {
                    return;
                }
                // A null reply becomes onError with an empty text.
                if (info == null) {
                    callback.onError("");
                } else if (info.isSuccess() || "53012".equals(info.getResult())) {
                    callback.onSuccess(info);
                } else {
                    callback.onError(info.getResult());
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                if (host.isAdded()) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null.
                    callback.onError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (host.isAdded()) {
                    // The HTTP status code is passed as text; for example, 500 becomes "500".
                    callback.onError(String.valueOf(code));
                }
            }
        });
    }
}
