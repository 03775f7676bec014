/*
 * Lists the callbacks a vehicle-binding page implements. The presenter in this package calls
 * onLoadStart, onBindSuccess and onBindError. It takes the activity and progress dialog for its
 * HTTP callback from the extended provider interfaces.
 */
package com.jallalor.mds.cbz.bind;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.httpbean.CarInfoBeanRsp;
import com.jallalor.mds.sdk.httpbean.VehicleBean;

import java.util.List;

/**
 * 给已添加的车辆绑定 VCI 的页面
 */
public interface BindVehicleView extends ContextProvider, HttpProgressProvider {
    void onLoadStart();

    void onBindSuccess(BindVehicleBean bindVehicleBean);

    void onBindError(String errorMsg);

    void showToast(String msg);

    void showToastError(String errorMsg);

    void showMessage(String msg);

    void onVehicleList(List<VehicleBean> list);

    void onBindVehicleList(int code, List<BindVehicleBean> list);

    void onCarInfoList(List<CarInfoBeanRsp.CarInfoBean> list);
}
