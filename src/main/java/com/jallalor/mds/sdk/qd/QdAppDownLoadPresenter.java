package com.jallalor.mds.sdk.qd;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.VersionUtils;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 汽修抢单客户端：获取最新安装包信息
 */
public class QdAppDownLoadPresenter extends BasePresenter {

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
                view.showNotNetWork();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                view.showError(HttpRespondCode.getMessage(String.valueOf(code)));
            }

            @Override
            public void onSuccess(Response response, CheckApkUpdateBean bean) {
                if ("0000".equals(bean.getResultcode()) && VersionUtils.isNewerVersion("", bean.getVersion())) {
                    view.setApkUpdateBean(bean);
                } else if ("0000".equals(bean.getResultcode())) { // 无比未安装更新的版本：已是最新
                    view.showError(mContext.getString(R.string.current_is_newest_version));
                } else {
                    view.showError(HttpRespondCode.getMessage(bean.getResultcode()));
                }
            }
        });
    }
}
