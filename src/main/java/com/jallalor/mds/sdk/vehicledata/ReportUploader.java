/*
 * Posts vehicle test data and routes the outcome to one of two views chosen by the constructor, a
 * ScanErrorPopup or a DataStreamView. upload, uploadRpmData and uploadSolenoidData all go through
 * post, which copies the data into a request map, picks the URL and route, adds the VIN set by
 * init, and sends it. The response callback maps a successful reply to succeeded and every other
 * outcome to failed. init supplies the default route and VIN, so it must run before uploads that
 * depend on them.
 */
package com.jallalor.mds.sdk.vehicledata;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传整车测试数据（数据流、功能测试、转速与继电器测试）。目标为完整地址时直接提交，
 * 否则作为路由名提交到 AppConfig.apiV1BaseUrl；结果交给 ScanErrorPopup 或 DataStreamView
 */
public class ReportUploader extends BasePresenter {
    /**
     * At most one of popup and streamView is non-null, fixed by the constructor that was used.
     */
    private final ScanErrorPopup popup;
    private final DataStreamView streamView;
    private String routeKey;
    private String vin;

    public ReportUploader(ScanErrorPopup view, Context context) {
        super(context);
        this.popup = view;
        this.streamView = null;
    }

    public ReportUploader(DataStreamView view, Context context) {
        super(context);
        this.popup = null;
        this.streamView = view;
    }

    public void init(String routeKey, String vin) {
        this.routeKey = routeKey;
        this.vin = vin;
    }

    public void upload(String target, Map<String, String> params) {
        if (popup != null) {
            // Only upload tells the popup that an upload is starting; the rpm and solenoid uploads
            // skip this.
            popup.onDataReset();
        }
        post(target, params);
    }

    public void uploadRpmData(String serviceId, Map<String, String> data) {
        // Puts serviceId into the caller's own map, which must therefore be mutable, then posts it
        // under route "rpm".
        data.put("serviceId", serviceId);
        post("rpm", data);
    }

    public void uploadSolenoidData(String serviceId, Map<String, String> data) {
        data.put("serviceId", serviceId);
        post("solenoid", data);
    }

    private void post(String target, Map<String, String> data) {
        Map<String, Object> params = new HashMap<String, Object>(data);
        // A target containing "://" is used as the full URL; anything else, including null, is
        // sent to AppConfig.apiV1BaseUrl with the target as the route.
        String url = target != null && target.contains("://") ? target : AppConfig.apiV1BaseUrl;
        // Reference comparison: it is false when the target itself was chosen as the URL, so
        // full-URL posts carry no route.
        if (url != target) {
            // An empty or null target falls back to the routeKey from init, e.g. upload(null, m)
            // posts route=routeKey.
            params.put("route", TextUtils.isEmpty(target) ? routeKey : target);
        }
        // The init VIN is added only when the data has no vin key, so a caller-supplied vin wins.
        if (!TextUtils.isEmpty(vin) && !params.containsKey("vin")) {
            params.put("vin", vin);
        }
        mOkHttpRequest.post(url, params, new SimpleOkHttpCallback<BaseHttpRespond>(mContext) {
            @Override
            public void onSuccess(Response response, BaseHttpRespond rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    succeeded(rsp.getMessage());
                } else {
                    failed(rsp == null ? "" : rsp.getMessage());
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                failed(String.valueOf(e.getMessage()));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                failed("HTTP " + code);
            }
        });
    }

    private void succeeded(String message) {
        if (popup != null) {
            // The popup receives the same server message both as the upload result and as the
            // compare result.
            popup.onDataUploaded(message);
            popup.onCompareResult(message);
        } else if (streamView != null) {
            streamView.onDataUploaded(message);
        }
    }

    /**
     * With neither view set, the failure message is dropped.
     */
    private void failed(String message) {
        if (popup != null) {
            popup.onUploadFailed(message);
        } else if (streamView != null) {
            streamView.onShowMessage(message);
        }
    }
}
