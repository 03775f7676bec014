/*
 * All three methods default to doing nothing, so implementers override only the selections they
 * handle.
 */
package com.jallalor.mds.common;

/**
 * 检测类型（车型按钮）和燃料类型的选择。页面实现用到的方法。
 */
public interface OnVehicleMenuListener {
    default void onItemSelected(int position) {
    }

    default void onObdTypeChanged(int obdType) {
    }

    /** 燃料类型弹窗选中一项：显示文字和对应的排放标准值 */
    default void onFuelSelected(String text, String fuelStandards) {
    }
}
