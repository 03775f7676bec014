/*
 * Result callbacks for the VIN database update dialog, all with defaults: downloadVINFinish
 * forwards to onVinDbConfirmed and downloadVINCancel to onDownloadCancelled, and both of those do
 * nothing unless overridden.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;

/**
 * VIN 库更新弹窗的结果：下载完成，或用户取消。
 */
public interface DownloadVinCallback {
    default void downloadVINFinish(DownloadVinDbData updateInfo) {
        onVinDbConfirmed(updateInfo);
    }

    default void onVinDbConfirmed(DownloadVinDbData updateInfo) {
    }

    default void downloadVINCancel() {
        onDownloadCancelled();
    }

    default void onDownloadCancelled() {
    }
}
