package com.jallalor.mds.common;

/**
 * 检测类型（车型按钮）选择：选中的位置即检测类型序号。页面实现用到的方法。
 */
public interface OnVehicleMenuListener {
    default void onItemSelected(int position) {
    }

    default void onObdTypeChanged(int obdType) {
    }
}
