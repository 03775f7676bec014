/*
 * Single-method callback invoked with a message string when a print-file upload ends.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

/**
 * 打印报告上传结束时的回调, message 为提示文字
 */
public interface IOBDUploadPrintFileCallback {

    void obdUploadPrintFileCallback(String message);
}
