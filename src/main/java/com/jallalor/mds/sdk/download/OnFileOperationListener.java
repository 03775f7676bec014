/*
 * Callback contract for deletion with an int type, a finished vehicle download, and cancellation.
 */
package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.httpbean.VehicleData;

/**
 * 车型数据文件操作（删除、下载、取消下载）的结果
 */
public interface OnFileOperationListener {

    void deleteFinish(int type);

    void downloadFinish(VehicleData vehicleData);

    void cancelDownload();
}
