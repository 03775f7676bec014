/*
 * Receives each stage of an automatic scan: progress per system, pause, finish, error text, dialog
 * prompts, OBD activation, and a request to pick among several VIN matches.
 */
package com.jallalor.mds.sdk.scan.manager;

import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * 自动扫描过程回调
 */
public interface IAutoScanManagerCallback {

    /** 正在扫描第 current 个系统（共 total 个） */
    void scanProgress(String systemName, ScanResult scanResult, int current, int total);

    /**
     * Delivers the final result; only scanOnPause has a default, so an implementer must supply
     * every other method.
     */
    void scanFinish(ScanResult scanResult);

    /** 扫描已暂停（不关心暂停的界面可不实现） */
    default void scanOnPause(ScanResult scanResult) {
    }

    /** 不包含扫描结果，只有报错提示 */
    void scanErrorMessage(String message);

    /** 操作过程中的提示框 */
    void showScanDialog(UiShowData uiShowData, int option);

    /** OBD 系统激活成功 */
    void autoScanActivateOBDEcu(UiShowData uiShowData);

    /** VIN 对应多个国家/品牌，交给上层选择 */
    void chooseMatchInfo(MatchPathInfo matchPathInfo);
}
