package com.jallalor.mds.sdk.device.contract;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.BindDeviceBean;

/**
 * 按序列号添加 VCI 的页面，见 VciRequestHelper
 */
public interface AddDeviceSnView extends ContextProvider {

    /** 输入的 VCI 序列号 */
    String getSn();

    /** 1 设为默认设备，0 否 */
    int getDefaultFlag();

    void onBindResult(BindDeviceBean bindDeviceBean);

    /** 服务器拒绝添加该 VCI */
    void onCantAddDevice();
}
