package com.jallalor.mds.sdk.download.vci;

import com.jallalor.mds.sdk.install.device.DownloadFileInfo;

/**
 * 服务器下发的一个可下载文件
 */
public class DownloadItem extends DownloadFileInfo {
}
