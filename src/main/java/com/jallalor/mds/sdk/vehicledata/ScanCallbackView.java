/*
 * Callback pair reporting whether a gateway clear-codes run succeeded, passing its UI data, or
 * failed.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.LogUtils.UiShowData;

/**
 * 网关一键清码（RepairMenuHelper.sendCommand）的结果
 */
public interface ScanCallbackView {

    /** 清码完成；bean 为功能最后交回的界面数据，label 为重新扫描得到的系统表名 */
    void onActivateVehicleSuccess(UiShowData bean);

    void onClearDtcFailed();
}
