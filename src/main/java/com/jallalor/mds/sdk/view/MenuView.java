/*
 * Callback interface for loading menus: loading indicators and loaded menu lists each pass through
 * a chain of default methods, so a page overrides just one name in a chain and the others forward
 * to it.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;
import java.util.Map;

/**
 * 车型菜单界面：MenuLoader 读菜单前后回调
 */
public interface MenuView {

    /** 界面按各自的写法实现 showLoading、showWaitDialog 或 showLoadingDialog 之一 */
    default void showLoading() {
        // showLoading forwards to showWaitDialog, which forwards to the empty showLoadingDialog.
        showWaitDialog();
    }

    default void showWaitDialog() {
        showLoadingDialog();
    }

    default void showLoadingDialog() {
    }

    /**
     * 读到的一级菜单；读不到时为空表。界面按各自的写法实现 onMenusLoaded、onMenuLoaded、onVehicleMenusLoaded、
     * onMenuListLoaded、onVehicleMenuLoaded 或 vehicleMenuLoaded 之一，MenuLoader 调用 onMenusLoaded，未实现时依次转给后者
     */
    default void onMenusLoaded(List<VehicleMenu> menus) {
        // Each default passes the list one step down the chain; overriding any one link stops
        // forwarding there, and if none is overridden the list ends in the empty
        // vehicleMenuLoaded.
        onMenuLoaded(menus);
    }

    default void onMenuLoaded(List<VehicleMenu> menus) {
        onVehicleMenusLoaded(menus);
    }

    default void onVehicleMenusLoaded(List<VehicleMenu> menus) {
        onMenuListLoaded(menus);
    }

    default void onMenuListLoaded(List<VehicleMenu> menus) {
        onVehicleMenuLoaded(menus);
    }

    default void onVehicleMenuLoaded(List<VehicleMenu> menus) {
        vehicleMenuLoaded(menus);
    }

    default void vehicleMenuLoaded(List<VehicleMenu> menus) {
    }

    /** 菜单目录下各 xml 的内容 */
    default void onMapLoaded(Map<Integer, String> xmls) {
    }
}
