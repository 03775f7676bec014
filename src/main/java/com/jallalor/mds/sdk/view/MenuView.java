package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 车型菜单界面：MenuLoader 读菜单前后回调
 */
public interface MenuView {

    void showLoading();

    /**
     * 读到的一级菜单；读不到时为空表。界面按各自的写法实现 onMenusLoaded、onMenuLoaded 或
     * onVehicleMenusLoaded 之一，MenuLoader 调用 onMenusLoaded，未实现时依次转给后两者
     */
    default void onMenusLoaded(List<VehicleMenu> menus) {
        onMenuLoaded(menus);
    }

    default void onMenuLoaded(List<VehicleMenu> menus) {
        onVehicleMenusLoaded(menus);
    }

    default void onVehicleMenusLoaded(List<VehicleMenu> menus) {
    }
}
