/*
 * Callback with no arguments and no result.
 */
package com.jallalor.mds.f;

/**
 * 提示框里附加操作（MessageDialog.attach 加上的一行）被点击时的回调
 */
public interface ActionListener {

    void onAction();
}
