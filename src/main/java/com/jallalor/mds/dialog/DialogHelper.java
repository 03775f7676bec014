/*
 * Static-only utility with a private constructor. dismissAll closes only the shared LoadingDialog.
 */
package com.jallalor.mds.dialog;

import com.jallalor.mds.sdk.widget.LoadingDialog;

/**
 * 页面配置变化（如旋转屏幕）前关闭仍在显示的全局对话框，避免窗口泄漏。
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** 关闭全局的加载框 */
    public static void dismissAll() {
        LoadingDialog.dismiss();
    }
}
