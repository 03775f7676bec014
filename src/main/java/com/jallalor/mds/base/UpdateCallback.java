/*
 * One callback with no arguments, for the page behind the update dialog.
 */
package com.jallalor.mds.base;

/**
 * 升级弹窗关闭后通知所在页面刷新（程序版本等）。
 */
public interface UpdateCallback {
    void onTimeSyncDone();
}
