/*
 * Notification with no arguments, called after a dialog has closed.
 */
package com.jallalor.mds.common;

/**
 * 对话框关闭后的回调
 */
public interface DismissCallback {
    void onDismiss();
}
