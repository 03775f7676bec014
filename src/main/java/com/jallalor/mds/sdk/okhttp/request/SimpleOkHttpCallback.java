/*
 * Base request callback with default handling. It lets every request proceed, toasts a fixed
 * message on a network failure, a 401 or a server error, and ignores completion and success.
 * Subclasses override only what they need and call super to keep the default toast.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.content.Context;

import com.jallalor.mds.sdk.common.helper.ToastUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 带默认处理的回调：失败时在 context 上吐司提示，子类只需覆写关心的方法
 */
public class SimpleOkHttpCallback<T> extends BaseOkHttpCallback<T> {

    /**
     * Used only as the toast context. It stays null with the no-argument constructor.
     */
    protected Context mContext;

    public SimpleOkHttpCallback() {
    }

    public SimpleOkHttpCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onRequestBefore(Request request) {
        // True means `OkHttpRequest` goes on to enqueue the call.
        return true;
    }

    @Override
    public void onRequestFailure(Request request, IOException e) {
        ToastUtils.showToast(mContext, "网络请求失败，请检查网络");
    }

    @Override
    public void onRequestComplete(Response response) {
    }

    @Override
    public void onTokenError(Response response, int code) {
        ToastUtils.showToast(mContext, "登录已失效，请重新登录");
    }

    @Override
    public void onError(Response response, int code, Exception e) {
        // For example, a 500 response shows "服务器异常(500)"; a 2xx response whose body failed to
        // parse shows its 2xx code.
        ToastUtils.showToast(mContext, "服务器异常(" + code + ")");
    }

    @Override
    public void onSuccess(Response response, T t) {
    }
}
