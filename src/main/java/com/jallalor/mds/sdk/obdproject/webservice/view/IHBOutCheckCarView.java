/*
 * Outcome callback: success passes the raw response text, and failure passes the exception that
 * was raised.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

/**
 * 上传 OBD 外检(HBOutCheckCar)结果的回调
 */
public interface IHBOutCheckCarView {

    void uploadOutCheckCarSuccess(String responseStr);

    void uploadOutCheckCarFailed(Exception e);
}
