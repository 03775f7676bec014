package com.jallalor.mds.sdk.base;

import android.content.Context;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;

/**
 * 网络请求类 Presenter 的基类：持有上下文、共享的 OkHttpRequest 和偏好设置
 */
public class BasePresenter {

    protected Context mContext;
    protected OkHttpRequest mOkHttpRequest;
    protected AppPreferences mSharedFileUtils;
    protected java.util.concurrent.ExecutorService mThreadPool = java.util.concurrent.Executors.newCachedThreadPool();

    public BasePresenter() {
        mOkHttpRequest = OkHttpRequest.getInstance();
    }

    public BasePresenter(Context context) {
        this();
        this.mContext = context;
    }
}
