package com.jallalor.mds.sdk.repairdata;

/**
 * 维修资料入口的点击回调
 */
public interface IRepairDataCallBack {

    /**
     * @param index 功能序号：0 技术手册，1 电路图，2 维修案例
     */
    void onClickShowRepairDataCallback(String path, int index);

    void onClickSubmitRepairDataCallback();
}
