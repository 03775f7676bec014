/*
 * Callbacks for an upgrade management page: server vehicle data with a status code, local vehicle
 * groups with a success flag, showing and closing a progress dialog, and a prompt to log in again.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.util.List;

/**
 * 升级管理页面：服务器车型数据、本地车型分组的结果，以及加载框的显示与关闭
 */
public interface UpgradeManagerView extends HttpProgressProvider {

    void getNetVehicleDataResult(int status, List<VehicleData> data);

    void loadLocalVehicleGroupResult(boolean success, List<VehicleGroup> groups);

    void showLoadProgress();

    void LoadProgressDismiss();

    void loginAgain();
}
