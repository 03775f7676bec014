/*
 * Holds one electric-vehicle OBD inspection report as a flat set of string fields, each with a
 * plain getter and setter and no validation or conversion. Once XStream has processed the class's
 * annotations, the root element is named "report" and each field is written and read under its own
 * name, so renaming a field changes its element name. Every field starts as an empty string, so a
 * report with untouched fields serializes them as empty elements rather than leaving them out.
 */
package com.jallalor.mds.sdk.obdproject;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias only takes effect if the XStream instance processes this class's annotations, for
 * example through processAnnotations or annotation autodetection; otherwise the fully qualified
 * class name is used as the element name.
 */
@XStreamAlias("report")
public class EvOBDV2ReportData {
    /**
     * Because of the empty-string defaults, getters return "" rather than null for untouched
     * fields; a setter called with null replaces that default, and the getter then returns null.
     */
    private String jcbgnum = "";//检测报告编号
    private String hphm = "";//号牌号码
    private String vehicleType = "";//车辆类型
    private String registerDate= "";//初登日期
    private String vin= "";//车辆VIN
    private String batteryType= "";//电池类型
    private String vcisn= "";//车辆配置序列号
    private String model= "";//车辆型号
    private String madeDate= "";//生产日期
    private String engineNo= "";//驱动电机号
    private String batteryMadeName= "";//动力电池厂商
    /**
     * Counts, temperatures, voltages and scores are held as text too, so callers parse them
     * themselves, and any string, including non-numeric text, is accepted.
     */
    private String dtcNum= "";//故障码数量
    private String unClearDtc= "";//未清除故障码列表
    private String dtcSystem= "";//故障码系统分类
    private String highDtc= "";//需要引起重视的故障码
    private String batteryMaxTemp= "";//电池最高温度
    private String batteryMaxVolt= "";//电池最大电压
    /**
     * The upper-case first letter is part of the field name, so under XStream's default mapping
     * the element is IndividualVolt, not individualVolt; the same holds for SOH below.
     */
    private String IndividualVolt= "";//各电池电压最大压差
    private String batteryAllVolt= "";//电池总电压
    private String singleMinVolt= "";//单体最小电压
    private String SOH= "";//SOH
    private String driveMotorTemp= "";//驱动电机温度
    private String motorControllerTemp= "";//电机控制器温度
    private String dcdcTemp= "";//DCDC温度
    private String repairSuggestions= "";//维修建议
    private String valuationofCarPrices= "";//车辆价格评估
    private String vehSafetyRating= "";//车辆安全性评级
    private String vehperformanceRating= "";//车辆性能评级
    private String renewaltestingScore= "";//续航测试分数

    /**
     * Getters return the stored reference directly, with no trimming, parsing or default
     * substitution.
     */
    public String getBatteryAllVolt() {
        return batteryAllVolt;
    }

    public String getBatteryMadeName() {
        return batteryMadeName;
    }

    public String getBatteryMaxTemp() {
        return batteryMaxTemp;
    }

    public String getBatteryMaxVolt() {
        return batteryMaxVolt;
    }

    public String getBatteryType() {
        return batteryType;
    }

    public String getDcdcTemp() {
        return dcdcTemp;
    }

    public String getDriveMotorTemp() {
        return driveMotorTemp;
    }

    public String getDtcNum() {
        return dtcNum;
    }

    public String getDtcSystem() {
        return dtcSystem;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getHighDtc() {
        return highDtc;
    }

    public String getHphm() {
        return hphm;
    }

    public String getIndividualVolt() {
        return IndividualVolt;
    }

    public String getJcbgnum() {
        return jcbgnum;
    }

    public String getMadeDate() {
        return madeDate;
    }

    public String getModel() {
        return model;
    }

    public String getMotorControllerTemp() {
        return motorControllerTemp;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getRenewaltestingScore() {
        return renewaltestingScore;
    }

    public String getRepairSuggestions() {
        return repairSuggestions;
    }

    public String getSOH() {
        return SOH;
    }

    public String getSingleMinVolt() {
        return singleMinVolt;
    }

    public String getUnClearDtc() {
        return unClearDtc;
    }

    public String getValuationofCarPrices() {
        return valuationofCarPrices;
    }

    public String getVcisn() {
        return vcisn;
    }

    public String getVehSafetyRating() {
        return vehSafetyRating;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehperformanceRating() {
        return vehperformanceRating;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Setters store the given value as is, including null or untrimmed text; nothing here checks
     * format, units or ranges.
     */
    public void setBatteryAllVolt(String batteryAllVolt) {
        this.batteryAllVolt = batteryAllVolt;
    }

    public void setBatteryMadeName(String batteryMadeName) {
        this.batteryMadeName = batteryMadeName;
    }

    public void setBatteryMaxTemp(String batteryMaxTemp) {
        this.batteryMaxTemp = batteryMaxTemp;
    }

    public void setBatteryMaxVolt(String batteryMaxVolt) {
        this.batteryMaxVolt = batteryMaxVolt;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public void setDcdcTemp(String dcdcTemp) {
        this.dcdcTemp = dcdcTemp;
    }

    public void setDriveMotorTemp(String driveMotorTemp) {
        this.driveMotorTemp = driveMotorTemp;
    }

    public void setDtcNum(String dtcNum) {
        this.dtcNum = dtcNum;
    }

    public void setDtcSystem(String dtcSystem) {
        this.dtcSystem = dtcSystem;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setHighDtc(String highDtc) {
        this.highDtc = highDtc;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    /**
     * The field and the parameter differ only in case, so the bare assignment reaches the field
     * without needing this.
     */
    public void setIndividualVolt(String individualVolt) {
        IndividualVolt = individualVolt;
    }

    public void setJcbgnum(String jcbgnum) {
        this.jcbgnum = jcbgnum;
    }

    public void setMadeDate(String madeDate) {
        this.madeDate = madeDate;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMotorControllerTemp(String motorControllerTemp) {
        this.motorControllerTemp = motorControllerTemp;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setRenewaltestingScore(String renewaltestingScore) {
        this.renewaltestingScore = renewaltestingScore;
    }

    public void setRepairSuggestions(String repairSuggestions) {
        this.repairSuggestions = repairSuggestions;
    }

    /**
     * Here the parameter has the same name as the field and shadows it, so the this prefix is
     * required; without it the assignment would only overwrite the parameter.
     */
    public void setSOH(String SOH) {
        this.SOH = SOH;
    }

    public void setSingleMinVolt(String singleMinVolt) {
        this.singleMinVolt = singleMinVolt;
    }

    public void setUnClearDtc(String unClearDtc) {
        this.unClearDtc = unClearDtc;
    }

    public void setValuationofCarPrices(String valuationofCarPrices) {
        this.valuationofCarPrices = valuationofCarPrices;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public void setVehSafetyRating(String vehSafetyRating) {
        this.vehSafetyRating = vehSafetyRating;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehperformanceRating(String vehperformanceRating) {
        this.vehperformanceRating = vehperformanceRating;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
