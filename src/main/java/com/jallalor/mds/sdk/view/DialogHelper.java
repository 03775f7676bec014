/*
 * Callback through which an APK update check reports its outcome and details to a page.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;

/**
 * 检查 APK 更新后弹出升级提示的页面
 */
public interface DialogHelper {

    void checkApkUpdateResult(boolean result, CheckApkUpdateBean bean);
}
