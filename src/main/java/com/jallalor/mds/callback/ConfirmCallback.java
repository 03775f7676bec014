/*
 * Implementers put the action to run after confirmation in onConfirm.
 */
package com.jallalor.mds.callback;

/**
 * 提示框的确认回调
 */
public interface ConfirmCallback {
    void onConfirm();
}
