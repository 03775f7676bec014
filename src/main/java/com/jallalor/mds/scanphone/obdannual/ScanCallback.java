/*
 * Callback from scan-page parts to the host, e.g. the APK download dialog's install request.
 */
package com.jallalor.mds.scanphone.obdannual;

import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

/**
 * 扫描主页的回调：设备信息就绪、安装下载好的安装包
 */
public interface ScanCallback {

    void onDeviceInfoAvailable();

    void installApkFile(ApkUpdateInfo apkUpdateInfo);
}
