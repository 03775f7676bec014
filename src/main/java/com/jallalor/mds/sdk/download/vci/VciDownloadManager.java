package com.jallalor.mds.sdk.download.vci;

import com.jallalor.mds.sdk.install.device.DownloadHelper;

/**
 * VCI固件文件的下载，见 DownloadHelper
 */
public class VciDownloadManager extends DownloadHelper {
}
