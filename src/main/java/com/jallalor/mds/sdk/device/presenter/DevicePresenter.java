package com.jallalor.mds.sdk.device.presenter;

/**
 * 把页面输入的 VCI 绑定到当前用户，见 DevicePresenterImpl
 */
public interface DevicePresenter {

    void bindDevice(String url, String customerNo, String token, String serviceNo);
}
