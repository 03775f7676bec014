/*
 * Callback pair with one method per button. Both must be implemented, as neither has a default.
 */
package com.jallalor.mds.dialog;

/**
 * 两个按钮的提示框的选择：取消或确认。
 */
public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
