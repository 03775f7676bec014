/*
 * Stores diagnosis reports locally for later upload, either as JSON text or as a ScanResult, and
 * loads a saved report by file name.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;

/**
 * 诊断报告本地缓存（待上传）
 */
public interface ICacheUploadData {
    void setProjectFolderName(String projectFolderName);

    void setProjectName(String projectName);

    String getUploadFilePath(String path);

    void saveReport(String reportJson);

    void saveReport(ScanResult report);

    String loadReport(String fileName);
}
