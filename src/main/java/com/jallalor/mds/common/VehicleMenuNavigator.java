/*
 * Single callback that delivers the menu path, the model title and the group number.
 */
package com.jallalor.mds.common;

/**
 * 选中带分组号的车型菜单后跳转：菜单路径、车型（标题）和分组号。
 */
public interface VehicleMenuNavigator {
    void onGroupSelected(String selectedMenuPath, String carTypeNum, String groupNum);
}
