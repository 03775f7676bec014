/*
 * Listener for diagnosis-data upload events; every method has an empty default body, so unhandled
 * events are simply ignored.
 */
package com.jallalor.mds.sdk.vehicledata;

/**
 * 诊断数据上传的结果（见 ReportUploader）；页面只实现需要的回调
 */
public interface ScanErrorPopup {

    /** 开始上传 */
    default void onDataReset() {
    }

    default void onDataUploaded(String message) {
    }

    /** 服务器返回的数据比对结果 */
    default void onCompareResult(String message) {
    }

    default void onUploadFailed(String message) {
    }
}
