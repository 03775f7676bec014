/*
 * Mutable holder for one battery check, of the type IBatteryDetectorCallback.batteryDetectorResult
 * receives. It carries detector and vehicle identifiers, the BatteryInfo readings, an activation
 * count and a start time.
 */
package com.jallalor.mds.sdk.shfd;

public class BatteryCheckResultInfo {
    /**
     * Every string field starts null and is stored exactly as given, with no trimming or
     * validation.
     */
    private String type;
    private String deviceSn;
    private String vciSN;

    private String carBrand;
    private String carModel;
    private String vehicleName;
    private String carNum;
    private String manualVin;


    /**
     * This stays null until setBatteryInfo is called. The getter returns this same reference, so
     * changes made through it show up in this object.
     */
    private BatteryInfo mBatteryInfo;
    /**
     * This starts at 0 and changes only through setActivateNum; no counting happens in this class.
     */
    private int activateNum;

    /**
     * This is a plain long whose unit this class does not fix; it stays 0 until set.
     */
    private long startTime;

    public int getActivateNum() {
        return activateNum;
    }

    public BatteryInfo getBatteryInfo() {
        return mBatteryInfo;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getManualVin() {
        return manualVin;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getVciSN() {
        return vciSN;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setActivateNum(int activateNum) {
        this.activateNum = activateNum;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        mBatteryInfo = batteryInfo;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setManualVin(String manualVin) {
        this.manualVin = manualVin;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVciSN(String vciSN) {
        this.vciSN = vciSN;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
