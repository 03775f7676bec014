/*
 * Single-method contract for starting a vehicle menu query; VehicleDataLoader implements it.
 */
package com.jallalor.mds.sdk.vehicledata;

/**
 * 查询车型菜单包，见 VehicleDataLoader
 */
public interface VehicleListPresenter {

    void loadVehicleData(String url, String customerNo);
}
