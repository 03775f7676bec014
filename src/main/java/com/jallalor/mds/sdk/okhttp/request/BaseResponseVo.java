/*
 * Generic server response that adds a typed `data` payload to the shared respond fields.
 */
package com.jallalor.mds.sdk.okhttp.request;

/**
 * 带 data 的服务器响应
 */
public class BaseResponseVo<T> extends BaseHttpRespond {

    /**
     * The payload is null when the server sends none, so callers check it before use.
     */
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
