/*
 * Lists the callbacks the add/edit vehicle page implements. The mvp presenter calls
 * getHttpRequestProgress for its HTTP callback and dismissProgress on each response. It reports
 * failures through showError and showRequestError, rejections through showToastMessage, and the
 * saved vehicle through onBindVehicleSuccess.
 */
package com.jallalor.mds.cbz.mvp;

import android.app.Dialog;

import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.httpbean.CarInfoBeanRsp;
import com.jallalor.mds.sdk.httpbean.VehicleBean;

import java.util.List;

/**
 * 添加 / 编辑车辆页面
 */
public interface BindVehicleView {
    void showBindVehicleList(int total, List<BindVehicleBean> userCars);

    void showVehicles(List<VehicleBean> vehicles);

    void showCarInfoList(List<CarInfoBeanRsp.CarInfoBean> carInfoBeans);

    void onBindVehicleSuccess(BindVehicleBean vehicle);

    void showToastMessage(String msg);

    void showError(String msg);

    Dialog getHttpRequestProgress();

    void dismissProgress();

    void showRequestError(String message);
}
