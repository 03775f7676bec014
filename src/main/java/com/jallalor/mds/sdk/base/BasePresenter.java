package com.jallalor.mds.sdk.base;

import android.content.Context;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.scanPhone.view.ISpBaseView;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;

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
        if (context != null) {
            mSharedFileUtils = AppPreferences.getInstance(context, "shared_file");
        }
    }

    /** 平台返回失败（或无返回）时，把服务器消息交给界面 */
    protected void callbackRspFailure(BaseRsp rsp, ISpBaseView view) {
        if (view != null) {
            view.serverErr(rsp == null ? null : rsp.getMessage());
        }
    }

    /** 请求本身出错（网络、解析）时，把异常消息交给界面 */
    protected void requestError(Throwable e, ISpBaseView view) {
        if (view != null) {
            view.serverErr(e == null ? null : e.getMessage());
        }
    }
}
