/*
 * The only method defaults to doing nothing, so overriding it is optional.
 */
package com.jallalor.mds.common;

/**
 * 车型按钮列表所在的页面：选中一个车型按钮（position 为位置）时回调。
 * 页面只实现用到的方法。
 */
public interface ToastHelper {
    default void onVehicleSelected(int position) {
    }
}
