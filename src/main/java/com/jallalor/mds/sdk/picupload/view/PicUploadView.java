/*
 * View contract that adds a re-login request to the progress handling of HttpProgressProvider.
 */
package com.jallalor.mds.sdk.picupload.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;

/**
 * 图片上传页面：请求期间的进度框与登录失效处理
 */
public interface PicUploadView extends HttpProgressProvider {

    void loginAgain();
}
