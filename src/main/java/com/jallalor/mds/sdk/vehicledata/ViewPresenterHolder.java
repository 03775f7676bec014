/*
 * AppUpdatePresenter subclass whose only addition, getQdCityList, just calls the inherited
 * fetchAppUpdate.
 */
package com.jallalor.mds.sdk.vehicledata;

import com.jallalor.mds.sdk.apkupdate.view.ApkUpdateView;

/**
 * 升级弹窗检查链的最后一步：检查应用更新，见 AppUpdatePresenter
 */
public class ViewPresenterHolder extends AppUpdatePresenter {

    public ViewPresenterHolder(ApkUpdateView view) {
        super(view);
    }

    public void getQdCityList() {
        fetchAppUpdate();
    }
}
