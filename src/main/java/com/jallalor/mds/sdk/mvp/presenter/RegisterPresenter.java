/*
 * Declares a single register call that presenter implementations must provide, returning nothing.
 */
package com.jallalor.mds.sdk.mvp.presenter;

/**
 * 手机号注册
 */
public interface RegisterPresenter {

    void register(String url, String customerNo, int serviceNo, String hardwareCode);
}
