/*
 * Single callback that carries everything needed to start diagnosis after a model is chosen;
 * changed marks a model switch.
 */
package com.jallalor.mds.common;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 车型选择页选中车型后开始诊断：车型菜单、子菜单路径、程序根路径、基础菜单路径、选中位置和是否切换过车型。
 */
public interface DiagnosisCallback {
    void startDiagnosis(VehicleMenu menu, String subMenuPath, String baseProgramPath, String baseMenuPath,
                        int position, boolean changed);
}
