/*
 * Reports only whether formatting and saving produced a record.
 */
package com.jallalor.mds.sdk.scan.presenter;

/**
 * 扫描结果整理并保存完成
 */
public interface IFormatOBdScanResultDateCallback {

    void FormatOBdScanResultFinish(boolean isSuccess);
}
