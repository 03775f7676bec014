/*
 * Receives the result of querying the VCI firmware download list.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.download.vci.VciDownloadItem;

import java.util.List;

/**
 * VCI 固件下载列表的查询结果：失败信息、最高版本和可下载项
 */
public interface VehicleDataResultCallback {

    void onVciListResult(String errorInfo, String maxVer, List<VciDownloadItem> items);
}
