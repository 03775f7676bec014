/*
 * Screen showing the user's VCIs; CommandSender calls removeDevice after the server confirms a
 * deletion.
 */
package com.jallalor.mds.sdk.device.contract;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.VciDevice;

/**
 * 我的 VCI 列表页面：服务器删除设备成功后移除该设备，见 CommandSender
 */
public interface VciPresenter extends ContextProvider {

    void setDefaultDevice(VciDevice device);

    void removeDevice(VciDevice device);
}
