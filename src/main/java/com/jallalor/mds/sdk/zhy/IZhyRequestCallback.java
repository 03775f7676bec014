/*
 * Declares four outcome callbacks for a request: a parsed success, an error response with a code,
 * an I/O failure, and no network.
 */
package com.jallalor.mds.sdk.zhy;

import java.io.IOException;

import okhttp3.Response;

/**
 * @describe 数据上传请求回调接口
 */
public interface IZhyRequestCallback<T> {

    void zhyResponseSuccess(Response resultCode, T responseData);

    void zhyResponseError(Response resultCode, int errorCode, Exception e);

    void zhyResponseRequestFailure(IOException e);

    void zhyResponseNotNetWork();
}
