/*
 * Issues one GET for the brush file list with the given flash system, customer number and save
 * path. The parsed BrushFileNetListBean goes to the list callback, or its message goes to the
 * progress callback.
 */
package com.jallalor.mds.sdk.brushfile.loader;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.brushfile.listener.BrushLoadCallback;
import com.jallalor.mds.sdk.brushfile.listener.ProgressCallback;
import com.jallalor.mds.sdk.ecubrush.bean.BrushFileNetListBean;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 按 sysFlash 向服务器查询可下载的刷写文件清单
 */
public class NetDataLoader extends BasePresenter {

    private final BrushLoadCallback callback;
    private final ProgressCallback progress;

    public NetDataLoader(BrushLoadCallback callback, ProgressCallback progress) {
        // The callback serves as the presenter's context only when it is a Context; otherwise null
        // is passed.
        super(callback instanceof Context ? (Context) callback : null);
        this.callback = callback;
        this.progress = progress;
    }

    /**
     * @param url          接口根地址
     * @param sysFlash     刷写系统标识
     * @param customerNo   客户编号
     * @param downloadPath 文件保存目录，随请求告知服务器
     */
    public void loadNetData(String url, String sysFlash, String customerNo, String downloadPath) {
        Map<String, Object> params = new HashMap<>();
        params.put("sysFlash", sysFlash);
        params.put("customerno", customerNo);
        params.put("savePath", downloadPath);
        // The request goes to url + "/ecu/brush/files" with the three query parameters, and the
        // provider's request progress is handed to the dialog callback.
        mOkHttpRequest.get(url + "/ecu/brush/files", params,
                new DialogOkhttpCallback<BrushFileNetListBean>(mContext, progress.getHttpRequestProgress()) {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        // The base failure handling runs first, then the loader reports -1.
                        super.onRequestFailure(request, e);
                        progress.onIntResult(-1);
                    }

                    @Override
                    public void onSuccess(Response response, BrushFileNetListBean bean) {
                        // Only a result equal to BaseHttpRespond.SUCCESS delivers the list; any
                        // other result passes the server message on instead.
                        if (BaseHttpRespond.SUCCESS.equals(bean.getResult())) {
                            callback.onNetListResult(bean);
                        } else {
                            progress.onMessage(bean.getMessage());
                        }
                    }
                });
    }
}
