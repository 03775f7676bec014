/*
 * Callbacks a diagnosis menu page receives around a menu read: a loading signal, then the menus
 * that were read.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 诊断菜单页面：MenuPresenter 读菜单前后回调
 */
public interface DiagnosisMenuView {

    void showMenuLoading();

    /** 读到的菜单；读不到时为空表 */
    void onLoadMenuXmlDataResult(List<VehicleMenu> menus);
}
