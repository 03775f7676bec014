/*
 * All three methods default to doing nothing, so an implementer overrides only the one it needs.
 */
package com.jallalor.mds.listener;

/**
 * 操作菜单（ActionPopupWindow）选中第 position 项的回调。
 * 各页面按自己的叫法实现其中一个方法，菜单选中时三个方法都会被调用。
 */
public interface DtcCallback {
    default void onIndexSelected(int position) {
    }

    default void onActionSelected(int position) {
    }

    default void onRepairMenuSelected(int position) {
    }
}
