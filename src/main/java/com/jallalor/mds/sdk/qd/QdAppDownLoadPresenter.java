/*
 * Asks the update service about the client package and reports through QdDownloadView.
 * checkApkUpdate sends a GET with the customer code, service type and flag. The callback turns
 * each outcome into one view call: no network, an HTTP error message, a newer version, already
 * newest, or a message for the server's result code.
 */
package com.jallalor.mds.sdk.qd;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.qd.utils.QdAppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 汽修抢单客户端：获取最新安装包信息
 */
public class QdAppDownLoadPresenter extends BasePresenter {

    /**
     * Sent as serviceno; UpdatePresenter reuses it, so both presenters query the same package.
     */
    public static final String QD_APP_TYPE = "qdApk";

    private final QdDownloadView view;

    public QdAppDownLoadPresenter(Context context, QdDownloadView view) {
        super(context);
        this.view = view;
    }

    public void checkApkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("customerno", ApiConstants.CLIENT_CODE);
        params.put("serviceno", QD_APP_TYPE);
        params.put("flag", "0");
        mOkHttpRequest.get(ApiConstants.UPDATE_URL, params, new SimpleOkHttpCallback<CheckApkUpdateBean>(mContext) {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                // Transport failures, where no HTTP response arrives, show the no-network state
                // rather than an error text.
                view.showNotNetWork();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // The HTTP status is turned into a string so it goes through the same
                // HttpRespondCode lookup as server result codes.
                view.showError(HttpRespondCode.getMessage(String.valueOf(code)));
            }

            @Override
            public void onSuccess(Response response, CheckApkUpdateBean bean) {
                // A result code of "0000" counts as success. The bean goes to the view only when
                // VersionUtils judges the server version newer than the installed version name.
                if ("0000".equals(bean.getResultcode()) && VersionUtils.isNewerVersion(QdAppUtils.getVersionName(mContext, QdAppUtils.PACKAGE_NAME), bean.getVersion())) {
                    view.setApkUpdateBean(bean);
                } else if ("0000".equals(bean.getResultcode())) { // 无比已安装的更新的版本（未安装按空版本）：已是最新
                    view.showError(mContext.getString(R.string.current_is_newest_version));
                } else {
                    view.showError(HttpRespondCode.getMessage(bean.getResultcode()));
                }
            }
        });
    }
}
