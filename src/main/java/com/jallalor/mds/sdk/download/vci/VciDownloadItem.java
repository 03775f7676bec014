package com.jallalor.mds.sdk.download.vci;

/**
 * 一个VCI固件文件
 */
public class VciDownloadItem extends DownloadItem {
}
