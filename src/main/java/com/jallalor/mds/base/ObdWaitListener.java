/*
 * One callback receiving the vehicle data picked from the waiting list.
 */
package com.jallalor.mds.base;

import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;

/**
 * 待检车辆选中回调。
 */
public interface ObdWaitListener {
    void onVehicleSelected(VehicleData data);
}
