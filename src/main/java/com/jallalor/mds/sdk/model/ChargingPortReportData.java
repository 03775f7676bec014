/*
 * Holds one charging port check report: vehicle identity strings plus the list of readings. The
 * list is final, created empty and has no setter, so readings are added through the returned list
 * itself and the list cannot be swapped out. The string fields stay null until they are set.
 */
package com.jallalor.mds.sdk.model;

import com.jallalor.mds.sdk.obdproject.ChargingPortData;

import java.util.ArrayList;
import java.util.List;

/**
 * 快充口检测报告：车辆信息与读到的各项充电口数据（以 JSON 随报告上传）
 */
public class ChargingPortReportData {
    /**
     * Returned directly rather than as a copy, so changes made by callers show up in the report.
     */
    private final List<ChargingPortData> chargingPortData = new ArrayList<>();
    private String checkTime;
    private String plateNum;
    private String vin;
    private String mileage;
    private String vehicleMode;

    public List<ChargingPortData> getChargingPortData() {
        return chargingPortData;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getVehicleMode() {
        return vehicleMode;
    }

    public void setVehicleMode(String vehicleMode) {
        this.vehicleMode = vehicleMode;
    }
}
