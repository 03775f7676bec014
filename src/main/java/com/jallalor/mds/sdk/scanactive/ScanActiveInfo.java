package com.jallalor.mds.sdk.scanactive;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 进入诊断前检查登录状态所需的界面
 */
public interface ScanActiveInfo {
    AppPreferences getSharedFileUtils();

    /** 未登录时提示 */
    void showUnloginDialog();
}
