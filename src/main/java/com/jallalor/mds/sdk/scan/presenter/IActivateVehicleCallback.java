/*
 * Callbacks for a vehicle scan: progress as a count out of a total, pause and finish with the
 * ScanResult, error-only messages, car-brand selection left to the caller, OBD module activation
 * results and prompt dialogs.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

public interface IActivateVehicleCallback {

    /**
     * progress counts the steps done out of total for the given VIN.
     */
    void scanProgress(String vin, ScanResult scanResult, int progress, int total);

    void scanOnPause(ScanResult scanResult);

    void scanFinish(ScanResult scanResult);

    //不包含扫描结果，只有报错的界面显示
    void scanErrorMessage(String message);

    /*
     * 车型选择交给上层
     */
    void chooseCarBrand(String systemFucName, String vin, String systemType);

    /*
     * 激活OBD模块结果
     */
    void activateOBDEcu(UiShowData data);

    //操作过程中的提示语
    void showScanDialog(UiShowData showData, int resId);
}
