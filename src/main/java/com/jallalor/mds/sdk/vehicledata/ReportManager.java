/*
 * Posts a ds.pay.query request for a report order and sorts the reply into error, paid (report
 * info present) or pending on a PayQueryCallback. A generation counter shared between reset and
 * the response handlers drops stale replies. Each query captures the counter when it is sent, and
 * each handler delivers only if the counter is unchanged and the host fragment is still added.
 */
package com.jallalor.mds.sdk.vehicledata;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.RspDsPayQueryInfo;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询诊断报告付费订单（ds.pay.query）：有报告信息即已付费，否则为待付费。
 * reset 后，之前发出的查询不再回调；页面已离开时也不回调
 */
public class ReportManager {
    /**
     * Incremented by reset and read by the handlers, always under this object's monitor.
     */
    private int generation;

    public synchronized void reset() {
        generation++;
    }

    public void queryPayResult(String orderNo, String createTime, final Fragment host, final PayQueryCallback callback) {
        final int current;
        synchronized (this) {
            // Example: a query sent at generation 3, then reset raises it to 4, so that query's
            // reply is ignored.
            current = generation;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "ds.pay.query");
        params.put("orderNo", orderNo);
        params.put("createTime", createTime);
        OkHttpRequest.getInstance().post(BaseUrl.PLATFORM_URL, params, new SimpleOkHttpCallback<RspDsPayQueryInfo>(host.getContext()) {
            @Override
            public void onSuccess(Response response, RspDsPayQueryInfo info) {
                if (!live()) {
                    return;
                }
                // A null body reports an empty error message; an unsuccessful body reports its
                // result text.
                if (info == null || !info.isSuccess()) {
                    callback.onError(info == null ? "" : info.getResult());
                } else if (info.getReportInfo() != null) {
                    callback.onSuccess(info);
                } else {
                    callback.onPending(info);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                if (live()) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    callback.onError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (live()) {
                    callback.onError(String.valueOf(code));
                }
            }

            private boolean live() {
                synchronized (ReportManager.this) {
                    return current == generation && host.isAdded();
                }
            }
        });
    }
}
