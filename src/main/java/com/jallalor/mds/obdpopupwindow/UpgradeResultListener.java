package com.jallalor.mds.obdpopupwindow;

import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.download.vci.VciDownloadItem;

import java.util.List;

/**
 * 升级弹窗：APK 更新检查与 VCI 固件可下载项的结果
 */
public interface UpgradeResultListener extends ApkUpdateView {

    /** sn 为 VCI 序列号，version 为固件最高版本 */
    void onVciListLoaded(String sn, String version, List<VciDownloadItem> items);
}
