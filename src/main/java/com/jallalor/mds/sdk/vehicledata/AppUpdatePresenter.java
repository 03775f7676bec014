/*
 * Runs the app-update step of a check chain through the inherited checkApkUpdate, which reports to
 * the ApkUpdateView, and closes the shared LoadingDialog when the chain stops.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.apkupdate.presenter.ApkUpdatePresenter;
import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 升级管理页检查链的最后一步：检查应用本身的更新，或结束检查、关闭加载框
 */
public class AppUpdatePresenter extends ApkUpdatePresenter {

    public AppUpdatePresenter(ApkUpdateView view) {
        super(view);
    }

    /** 检查应用更新，结果见 ApkUpdateView.checkApkUpdateResult */
    public void fetchAppUpdate() {
        // The arguments are passed by position to checkApkUpdate; the service number comes from
        // AppConfig.
        checkApkUpdate(AppConfig.clientServletUrl, "018024", AppConfig.apkUpdateServiceNo, "0");
    }

    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    /** 检查链在某一步失败或无需继续时结束 */
    public void onLoadFailed() {
        dismissLoading();
    }
}
