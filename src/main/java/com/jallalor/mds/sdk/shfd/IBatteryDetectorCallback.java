/*
 * Listener for a battery detection run. It receives live readings, progress with a count and a
 * tip, errors, the final result with a result code, and a state-of-charge percentage string.
 */
package com.jallalor.mds.sdk.shfd;

public interface IBatteryDetectorCallback {
    void batteryCurrentData(BatteryInfo batteryInfo);
    void batteryDetectorProgress(int successStreamCount,String tips);
    void batteryDetectorError(DetectorResultCode resultCode, String msg);
    void batteryDetectorResult(DetectorResultCode resultCode, BatteryCheckResultInfo resultInfo);
    void updateBatterySocPower(String percentStr);
}
