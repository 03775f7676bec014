/*
 * Single-method callback passing a request tag string and an AnCheBaseBean result.
 */
package com.jallalor.mds.sdk.obdproject.anche.view;

import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheBaseBean;

public interface IAnCheRequestCallback {

    /**
     * 请求回调
     */
    void anCheRequestCallback(String requestTag, AnCheBaseBean baseBean);

}
