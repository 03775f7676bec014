package com.jallalor.mds.callback;

import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 诊断菜单分页中点选车型的回调
 */
public interface DiagnosisView {

    /**
     * @param diagnosisProgramPath 所选车型的诊断程序目录
     */
    void onVehicleMenuClick(VehicleMenu menu, IntentTitleLeader intentTitleLeader, String diagnosisProgramPath);
}
