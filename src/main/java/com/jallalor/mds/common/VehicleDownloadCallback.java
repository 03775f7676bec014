/*
 * Adds showWaitDialog to the inherited UpdateCallback methods for download pages.
 */
package com.jallalor.mds.common;

import com.jallalor.mds.base.UpdateCallback;

/**
 * 车型程序下载、升级时所在页面的回调：下载开始时显示等待框，升级弹窗关闭后刷新（onTimeSyncDone）。
 */
public interface VehicleDownloadCallback extends UpdateCallback {
    void showWaitDialog();
}
