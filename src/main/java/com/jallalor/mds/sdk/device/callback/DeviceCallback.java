package com.jallalor.mds.sdk.device.callback;

import com.jallalor.mds.sdk.httpbean.BindDeviceBean;

/**
 * 添加 VCI 的页面，见 DevicePresenterImpl
 */
public interface DeviceCallback {

    /** 输入的 VCI 序列号 */
    String getSn();

    /** 输入的设备名称 */
    String getName();

    /** 1 设为默认设备，0 否 */
    int getBindState();

    void onBindSuccess(BindDeviceBean bindDeviceBean);

    /** 登录失效 */
    void loginAgain();
}
