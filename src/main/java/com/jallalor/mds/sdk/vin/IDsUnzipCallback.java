/*
 * Receives progress, completion or an error message from DsUnzipManager.unzipFile.
 */
package com.jallalor.mds.sdk.vin;

/**
 * 资源包解压进度；progress 为百分比
 */
public interface IDsUnzipCallback {

    void unzipProgress(int progress);

    void unzipFinish();

    void unzipError(String errorMsg);
}
