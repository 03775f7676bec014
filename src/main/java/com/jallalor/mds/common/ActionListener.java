/*
 * Callback for picking a model in a brand tab: showLoadingDialog while waiting, then
 * onMenuItemClick with the menu, title data and program directory.
 */
package com.jallalor.mds.common;

import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 品牌分页中点选车型的回调
 */
public interface ActionListener {

    void showLoadingDialog();

    /**
     * @param diagnosisProgramPath 所选车型的诊断程序目录
     */
    void onMenuItemClick(VehicleMenu vehicleMenu, IntentTitleLeader titleLeader, String diagnosisProgramPath);
}
