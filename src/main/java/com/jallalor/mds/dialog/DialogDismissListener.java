/*
 * Single-method interface with no result, so a lambda can implement it.
 */
package com.jallalor.mds.dialog;

/**
 * 对话框关闭后的回调。
 */
public interface DialogDismissListener {
    void onDismiss();
}
