/*
 * Callbacks that a vehicle activation flow uses to report the found function paths, the OBD path
 * list, activation success or failure, and exit.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

public interface IActivateForReadSpeed {

    void queryFunctionPathSuccess(ActivatePathList pathList, String vin);

    void scanObdPathList(ActivatePathList pathList);

    //激活失败
    void activeError(String msg);

    //激活成功
    void activeSuccess(UiShowData uiShowData);

    //退出功能
    void quitFunctionSuccess();

}
