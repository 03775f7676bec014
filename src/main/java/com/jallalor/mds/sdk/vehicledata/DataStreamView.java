/*
 * Receives the messages from an upload: an error prompt or a success notice.
 */
package com.jallalor.mds.sdk.vehicledata;

/**
 * 上传转速、继电器测试数据的页面，见 ReportUploader
 */
public interface DataStreamView {

    /** 上传失败等提示 */
    void onShowMessage(String message);

    void onDataUploaded(String message);
}
