/*
 * Receives the list of menus that should be shown as a function list.
 */
package com.jallalor.mds.sdk.menu.function;

import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.List;

/**
 * 诊断程序要求显示的功能菜单
 */
public interface SubMenuListView {

    void showFunctionList(List<MDSMenu> subMenu);
}
