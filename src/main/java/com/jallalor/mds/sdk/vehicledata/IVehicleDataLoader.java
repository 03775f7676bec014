/*
 * Loads the vehicle menu package for a customer from a base URL.
 */
package com.jallalor.mds.sdk.vehicledata;

/**
 * 查询车型菜单包，见 VehicleDataLoader
 */
public interface IVehicleDataLoader {

    void load(String url, String customerNo);
}
