package com.jallalor.mds.dialog;

/**
 * 弹窗关闭回调，choice 为关闭方式（0 取消或倒计时结束，其余为所选项）。
 */
public interface DismissListener {
    void onDismiss(int choice);
}
