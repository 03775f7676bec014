package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 车型菜单界面：MenuLoader 读菜单前后回调
 */
public interface MenuView {

    void showLoading();

    /** 读到的一级菜单；读不到时为空表 */
    void onMenusLoaded(List<VehicleMenu> menus);
}
