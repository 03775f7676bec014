/*
 * Callback interface through which VIN-based vehicle identification reports its stages: recovering
 * the path database, starting, loading a brand and model, finishing a download, and the final
 * match.
 */
package com.jallalor.mds.sdk.vinc;

import com.jallalor.mds.sdk.download.DownloadResult;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * 智能诊断（VIN 识别车型）的过程回调
 */
public interface VinLoadCallback {

    /** 匹配库不可用时检查并恢复；vin 为空表示库中没有任何品牌 */
    void initPathDb(String vin);

    void onDiagnosisStart();

    void onDataLoaded(String brand, String model);

    void onDownloadComplete(DownloadResult result);

    /** match 为 null 表示 VIN 未匹配到车型 */
    void onMatchResult(MatchPathInfo match, ActivateInfo activateInfo);
}
