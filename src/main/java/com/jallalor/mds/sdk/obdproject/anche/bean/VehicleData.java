/*
 * Holds one vehicle record as mutable string fields mapped to columns of the carListTable table
 * through @DbTable and @DbColumn, plus a list of EmissionDeviceShowData and a cmd string that
 * carry no column annotation. Callers fill it through the setters and read it back through the
 * getters, and no method checks or transforms a value. Every string field starts as an empty
 * string, so a fresh instance returns "" rather than null until a setter is passed null.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.EmissionDeviceShowData;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;

import java.util.List;

@DbTable(name = "carListTable")
public class VehicleData {

    private List<EmissionDeviceShowData> wrwkzzz;

    public List<EmissionDeviceShowData> getWrwkzzz() {
        return wrwkzzz;
    }

    public void setWrwkzzz(List<EmissionDeviceShowData> wrwkzzz) {
        this.wrwkzzz = wrwkzzz;
    }

    /**
     * Fields are declared in two groups, before and after the first block of accessors, and each
     * column name equals its field name, including the upper-case VIN.
     */
    @DbColumn(name = "plateNum")
    private String plateNum = "";//号牌号码(区域标志代表省)
    @DbColumn(name = "vehicleType")
    private String vehicleType = "";
    @DbColumn(name = "cylsh")
    private String cylsh = "";
    @DbColumn(name = "carType")
    private String carType = "";//车辆型号
    @DbColumn(name = "fuelType")
    private String fuelType = "";//燃料类型
    @DbColumn(name = "VIN")
    private String VIN = "";//车辆识别代码

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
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

    public String getMadeDate() {
        return madeDate;
    }

    public void setMadeDate(String madeDate) {
        this.madeDate = madeDate;
    }

    /**
     * The protocol accessors are named getProtocolType and setProtocolType but read and write the
     * field protocol, which maps to the column protocol.
     */
    public String getProtocolType() {
        return protocol;
    }

    public void setProtocolType(String protocol) {
        this.protocol = protocol;
    }

    public String getTestTimes() {
        return testTimes;
    }

    public void setTestTimes(String testTimes) {
        this.testTimes = testTimes;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    @DbColumn(name = "made")
    private String made = "";//制造企业
    @DbColumn(name = "engType")
    private String engType = "";//发动机型号
    @DbColumn(name = "madeDate")
    private String madeDate = "";//生产日期
    @DbColumn(name = "protocol")
    private String protocol = "";//协议
    @DbColumn(name = "testTimes")
    private String testTimes = "";//检查次数（第几次检查）
    private String cmd = "";


    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

}
