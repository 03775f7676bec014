/*
 * Screen used to register a VCI to the current user. It supplies the serial number and default
 * flag, and receives the result list, forbidden-device and re-login events.
 */
package com.jallalor.mds.sdk.device.contract;

import android.app.Activity;

import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

/**
 * 注册VCI到当前用户的界面
 */
public interface BluetoothVciManager {
    Activity getActivity();

    /** 输入的VCI序列号 */
    String getVciSn();

    /** 1 设为默认VCI，0 否 */
    int getDefaultFlag();

    /** 清空输入的序列号 */
    void clearSn();

    /** token失效，重新登录 */
    void loginAgain();

    /** 注册成功后服务器返回的VCI列表 */
    void onVciListUpdated(List<VciDevice> list);

    /** 设备被禁用 */
    void onDeviceForbidden();
}
