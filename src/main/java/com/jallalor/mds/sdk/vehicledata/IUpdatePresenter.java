package com.jallalor.mds.sdk.vehicledata;

/**
 * 查询 VCI 固件可下载项，见 UpdatePresenter
 */
public interface IUpdatePresenter {

    void checkUpdate(String url, String customerNo);
}
