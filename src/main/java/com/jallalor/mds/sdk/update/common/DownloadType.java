/*
 * DOWNLOAD_NULL stands for none; each of the other three names one firmware kind.
 */
package com.jallalor.mds.sdk.update.common;

/**
 * 正在下载到VCI的固件类型
 */
public enum DownloadType {
    DOWNLOAD_NULL,
    DOWNLOAD_SDK_BIN,
    DOWNLOAD_APP_BIN,
    DOWNLOAD_DOIP_BIN
}
