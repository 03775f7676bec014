/*
 * Holder for vehicle details from the platform: VIN, plate and fuel type as Strings, plus a list
 * of EcusBean entries for the control units.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

import java.util.List;

/**
 * 万国平台的车辆信息: VIN、号牌、燃料类型与各控制单元
 */
public class WanGuoVehicleResultBean {
    private String VIN;
    private String PlateNum;
    private String FuelType;
    /**
     * The same list object is stored and returned, so changes made through the getter show up
     * here. It is null until set, so callers check it before iterating.
     */
    private List<EcusBean> Ecus;

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getPlateNum() {
        return PlateNum;
    }

    public void setPlateNum(String PlateNum) {
        this.PlateNum = PlateNum;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String FuelType) {
        this.FuelType = FuelType;
    }

    public List<EcusBean> getEcus() {
        return Ecus;
    }

    public void setEcus(List<EcusBean> Ecus) {
        this.Ecus = Ecus;
    }
}
