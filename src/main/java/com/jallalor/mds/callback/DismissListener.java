/*
 * Implementers receive one call, with no arguments, when the dialog closes.
 */
package com.jallalor.mds.callback;

/**
 * 对话框关闭时的回调。
 */
public interface DismissListener {
    void onDismiss();
}
