/*
 * Receives update-check results from ApkUpdatePresenter; the activity, preferences, progress
 * indicator and re-login come from the parent interfaces.
 */
package com.jallalor.mds.sdk.apkupdate.view;

import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;

public interface ApkUpdateView extends ContextProvider,HttpProgressProvider {
    /**
     *  返回检测结果
     **/
    void checkApkUpdateResult(boolean isUpdate, CheckApkUpdateBean updateBean);
}
