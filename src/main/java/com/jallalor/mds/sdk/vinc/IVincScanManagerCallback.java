package com.jallalor.mds.sdk.vinc;

import com.jallalor.mds.sdk.analyse.VinSystemResult;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

/**
 * VIN 扫描过程回调
 */
public interface IVincScanManagerCallback {

    /** 读 VIN 时设备断开 */
    void vincBluetoothDisconnect();

    /** OBD 读到的 VIN，未读到时为空串 */
    void vincScanOBDResult(String vin);

    /** VIN 匹配出的国家/品牌，未匹配时为 null */
    void vincObdMatchInfo(MatchPathInfo match);

    /** 各系统读到的 VIN（VincReadResult 的 json） */
    void vincScanSystemResult(VinSystemResult vinSystemResult);

    /** 需要用户选择车型 */
    void vincShowSelectVehicleModel(String system, String modelId);
}
