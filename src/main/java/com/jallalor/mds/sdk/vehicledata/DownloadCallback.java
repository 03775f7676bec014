package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.httpbean.VehicleData;

/**
 * 车型程序下载的回调
 */
public interface DownloadCallback {

    /** 服务器上没有该车型的程序 */
    void onNoVehicle();

    /** 下载任务的车型信息已组好，下载即将开始 */
    void onVehicleData(VehicleData vehicleData);
}
