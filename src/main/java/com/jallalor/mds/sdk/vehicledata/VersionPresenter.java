package com.jallalor.mds.sdk.vehicledata;

/**
 * 查询 VCI 固件版本，见 UpdatePresenter
 */
public interface VersionPresenter {

    void checkVersion(String url, String customerNo);
}
