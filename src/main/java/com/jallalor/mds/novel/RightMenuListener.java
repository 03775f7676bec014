/*
 * Callbacks a diagnosis entry page implements: loading menus, retry and OBD search requests, and
 * three kinds of UiShowData display. The default onMenusLoaded passes loaded menus to
 * showMenuList, so an implementer only needs to provide showMenuList.
 */
package com.jallalor.mds.novel;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 诊断入口页面的连接与数据回调
 */
public interface RightMenuListener extends MenuView {

    /** MenuLoader 读到的菜单交给 showMenuList */
    @Override
    default void onMenusLoaded(List<VehicleMenu> menus) {
        showMenuList(menus);
    }

    void showMenuList(List<VehicleMenu> vehicleMenus);

    void onRetryAction();

    void onFindObdRequested();

    void showMeasuredupdate(UiShowData uiShowData);

    void showDataStreamData(UiShowData uiShowData);

    void callFunction(UiShowData uiShowData);
}
