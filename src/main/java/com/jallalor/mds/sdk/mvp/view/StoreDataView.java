/*
 * The defaults chain so that a screen can override a narrower hook: onInfoLoaded forwards to
 * onBusinessInfoLoaded, and onLoadError forwards to onRequestFailed. Both of these do nothing by
 * default.
 */
package com.jallalor.mds.sdk.mvp.view;

import android.app.Activity;

import com.jallalor.mds.sdk.base.HttpProgressProvider;

/**
 * 技师信息、门店信息页面
 */
public interface StoreDataView extends HttpProgressProvider {

    Activity getActivity();

    /** 请求结果：GetTechnicianInfoBean、GetBusinessInfoBean 或上传图片的应答 UploadImageBean（url 为图片地址） */
    default void onInfoLoaded(Object result) {
        onBusinessInfoLoaded(result);
    }

    default void onBusinessInfoLoaded(Object result) {
    }

    default void onLoadError() {
        onRequestFailed();
    }

    default void onRequestFailed() {
    }

    void loginAgain();
}
