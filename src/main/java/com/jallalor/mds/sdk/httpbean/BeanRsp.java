/*
 * Adds a typed data payload to the shared HTTP response fields of BaseHttpRespond.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 带数据的通用返回
 */
public class BeanRsp<T> extends BaseHttpRespond {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
