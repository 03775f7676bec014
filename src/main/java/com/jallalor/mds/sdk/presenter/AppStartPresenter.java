/*
 * Sends one form post to the base URL carrying the caller's function and customer number, the
 * source tag, the device model and the OS release.
 */
package com.jallalor.mds.sdk.presenter;

import android.app.Activity;
import android.os.Build;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用启动统计：启动时上报一次机型与系统版本，结果不影响使用
 */
public class AppStartPresenter extends BasePresenter {

    public void report(Activity activity, String function, String customerNo) {
        // The activity becomes the presenter's context before the post is sent.
        mContext = activity;
        Map<String, Object> form = new HashMap<>();
        form.put("function", function);
        form.put("customerno", customerNo);
        form.put("source", "app");
        form.put("model", Build.MODEL);
        form.put("os", "Android " + Build.VERSION.RELEASE);
        // The empty anonymous subclass adds no handling of its own, so the reply changes nothing
        // in this class.
        mOkHttpRequest.post(ApiConstants.BASE_URL, form, new SimpleOkHttpCallback<BaseHttpRespond>() {
        });
    }
}
