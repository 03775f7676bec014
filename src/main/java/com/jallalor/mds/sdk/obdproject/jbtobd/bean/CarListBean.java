/*
 * Element type of OBDCarListBean's data list: twelve String fields, each with a getter and setter
 * and no checks, so anything missing from a reply stays null. Several fields look alike (carType,
 * vehicleType, carModel, vehicleModel), but nothing here links them; each is read and written on
 * its own.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.bean;

/**
 * 新能源待检车辆
 */
public class CarListBean {
    private String plateNum;
    /**
     * No length or character check is applied to vin here.
     */
    private String vin;
    private String carType;
    /**
     * Spelled cylsh, not jylsh as in CheckListDataBean, so a copy between the two needs an
     * explicit field mapping.
     */
    private String cylsh;
    private String engType;
    private String fuelType;
    private String made;
    /**
     * Plain text; no date format is parsed or enforced.
     */
    private String date;
    private String vehicleType;
    private String vehicleBrand;
    private String vehicleModel;
    private String carModel;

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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCylsh() {
        return cylsh;
    }

    public void setCylsh(String cylsh) {
        this.cylsh = cylsh;
    }

    public String getEngType() {
        return engType;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getMade() {
        return made;
    }

    public void setMade(String made) {
        this.made = made;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }
}
