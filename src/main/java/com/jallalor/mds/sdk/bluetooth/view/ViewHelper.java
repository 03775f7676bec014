/*
 * Hides the loading dialog kept by LoadingDialog.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 蓝牙连接过程中的加载框
 */
public class ViewHelper {

    public static void hideLoading() {
        LoadingDialog.dismiss();
    }
}
