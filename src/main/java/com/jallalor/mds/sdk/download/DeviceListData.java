package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.install.DownloadLoadInfo;

/**
 * 升级管理页传给设备文件下载页（"loadinfo"）的文件列表
 */
public class DeviceListData extends DownloadLoadInfo {
}
