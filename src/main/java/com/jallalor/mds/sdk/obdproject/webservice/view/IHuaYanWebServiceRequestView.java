/*
 * Shared callback for several request types; the method label tells the receiver which request the
 * result XML or the failure belongs to.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.ContextProvider;

/**
 * 华燕 WebService 请求的回调; method 为请求的方法标签(HuaYanWebServicePresenter.METHOD_LABEL_*)
 */
public interface IHuaYanWebServiceRequestView extends ContextProvider {

    void huaYanWebServiceRequestSuccess(String resultXml, String method);

    void huaYanWebServiceRequestFailed(String method, Exception e);
}
