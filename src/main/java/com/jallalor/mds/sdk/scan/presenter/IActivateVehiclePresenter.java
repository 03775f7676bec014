/*
 * Entry point for the one-key DTC clear across a list of systems.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ActivateInfo;

import java.util.List;

public interface IActivateVehiclePresenter {

    /**
     * 依次激活各系统并清除故障码
     */
    void clearAllDtc(List<ActivateInfo> activateInfoList);
}
