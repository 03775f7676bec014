/*
 * Callbacks driven by TechnicanInfoPresenter: showLoading before each request, hideLoading before
 * each outcome.
 */
package com.jallalor.mds.sdk.technicalbean;

import android.app.Dialog;

/**
 * 技师信息请求的视图回调
 */
public interface IMvpView {

    void showLoading();

    void hideLoading();

    void onSuccess(Object result);

    void onError(String msg, int code);

    default Dialog getHttpRequestProgress() {
        return null;
    }
}
