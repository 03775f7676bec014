/*
 * Selection callback whose onMenuSelected forwards to onMenuClick by default, so implementers may
 * override either method.
 */
package com.jallalor.mds.dialog;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 车系选择对话框的选择回调
 */
public interface VehicleDialogHelper {

    /**
     * @param menu 选中的车系，可能为空
     */
    default void onMenuSelected(VehicleMenu menu) {
        onMenuClick(menu);
    }

    /** 页面也可以用这个名字接收 */
    default void onMenuClick(VehicleMenu menu) {
    }
}
