/*
 * Contracts for the login check before diagnosis. The host supplies preferences and an unlogged-in
 * prompt, UpdateListener receives activation UI results and the quit result, and ScanCallback
 * receives the scan-entry prompts.
 */
package com.jallalor.mds.sdk.scanactive;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.ui.callback.IActiveResult;

/**
 * 进入诊断前检查登录状态所需的界面
 */
public interface ScanActiveInfo {
    AppPreferences getSharedFileUtils();

    /** 未登录时提示 */
    void showUnloginDialog();

    /** 激活界面刷新与退出结果的回调 */
    interface UpdateListener {
        void showUIMsg(IActiveResult result);

        void notiyQuitResult(int result);
    }

    /** 扫描入口的提示：品牌不能扫描（无 VIN）、车型程序未下载或需更新 */
    interface ScanCallback {
        void showSelectDialog();

        void showDownloadVehicleQuestionDlg(String brand, String message, String brandPath);

        /**
         * Overload that adds a title and a category to the download prompt.
         */
        void showDownloadVehicleQuestionDlg(String brand, String title, String message, String brandPath, String category);
    }
}
