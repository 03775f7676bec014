/*
 * Adds one nested KsbVehicleInfo to the location, time, serial and VIN fields inherited from
 * KsbSendObdData.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbVehicleInfoData extends KsbSendObdData {
    private KsbVehicleInfo vehicleInfo;

    public KsbVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(KsbVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
