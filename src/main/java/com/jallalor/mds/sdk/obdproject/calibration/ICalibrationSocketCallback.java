/*
 * Receives CalibrationSocket's incoming data as text and its connection-state codes.
 */
package com.jallalor.mds.sdk.obdproject.calibration;

public interface ICalibrationSocketCallback {
    void receivedData(String hexData);
    void connectedStatus(int connectedState);
}
