/*
 * Drives VIN matching for diagnosis: load starts an OBD read through a new VincScanManager that
 * reports back to this object, and matchVin looks the VIN up in the path database. Results reach
 * the VinLoadCallback as onMatchResult, preceded by onDataLoaded with the first brand when the
 * match has entries. A disconnect or an empty read reports a null match with an empty
 * ActivateInfo. Only the disconnect and OBD-result callbacks act; the other three are empty.
 */
package com.jallalor.mds.sdk.vinc;

import android.app.Activity;

import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

import java.io.File;

/**
 * 智能诊断的数据来源：从 OBD 读 VIN（load）或使用输入的 VIN（matchVin），在匹配库中查国家/品牌
 */
public class VinDataLoader implements IVincScanManagerCallback {
    private final Activity mActivity;
    private final DiagnoseLogManager mDiagnoseLogManager;
    private final AppPreferences mSharedFileUtils;
    private final VinLoadCallback mCallback;
    private String mPath;

    public VinDataLoader(Activity activity, String path, DiagnoseLogManager logManager, AppPreferences sharedFileUtils, VinLoadCallback callback) {
        mActivity = activity;
        mPath = path;
        mDiagnoseLogManager = logManager;
        mSharedFileUtils = sharedFileUtils;
        mCallback = callback;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * 从 OBD 程序（mPath）读 VIN，读到后按 VIN 匹配
     */
    public void load() {
        mCallback.onDiagnosisStart();
        VincScanManager scanManager = new VincScanManager(mActivity, "IMS_HJG_PHONE", mDiagnoseLogManager, mSharedFileUtils, this);
        // The program path is handed over before readObdVin, so a later setPath affects only the
        // next load.
        scanManager.setBaseDiagnosisProgramPath(mPath);
        scanManager.readObdVin();
    }

    /**
     * 匹配库文件不存在时交给 initPathDb 检查恢复；匹配不到时 match 为 null
     */
    public void matchVin(String vin) {
        // Without the database file the lookup is skipped and initPathDb is called; onMatchResult
        // is not sent in that case.
        if (!new File(PathDBManager.getPathDbPath()).exists()) {
            mCallback.initPathDb("");
            return;
        }
        ActivateInfo activateInfo = new ActivateInfo();
        activateInfo.setVin(vin);
        MatchPathInfo match = PathDBManager.getBrandRoute(vin, false);
        if (match != null && !match.getCountryAndBrandInfoList().isEmpty()) {
            // Only the first country/brand entry supplies the brand here; the full list still goes
            // out in onMatchResult.
            mCallback.onDataLoaded(match.getCountryAndBrandInfoList().get(0).getBrand(), vin);
        }
        mCallback.onMatchResult(match, activateInfo);
    }

    @Override
    public void vincBluetoothDisconnect() {
        mCallback.onMatchResult(null, new ActivateInfo());
    }

    @Override
    public void vincScanOBDResult(String vin) {
        if (vin == null || vin.isEmpty()) {
            mCallback.onMatchResult(null, new ActivateInfo());
        } else {
            matchVin(vin);
        }
    }

    @Override
    public void vincObdMatchInfo(MatchPathInfo match) {
    }

    @Override
    public void vincScanSystemResult(VinSystemResult vinSystemResult) {
    }

    @Override
    public void vincShowSelectVehicleModel(String system, String modelId) {
    }
}
