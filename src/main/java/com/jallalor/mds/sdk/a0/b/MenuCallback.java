/*
 * Single-method listener that reports the chosen child of the passed menu.
 */
package com.jallalor.mds.sdk.a0.b;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 图片菜单（ImageMenuDialog）选中子项的回调：菜单及子项序号
 */
public interface MenuCallback {
    void onMenuClick(VehicleMenu data, int position);
}
