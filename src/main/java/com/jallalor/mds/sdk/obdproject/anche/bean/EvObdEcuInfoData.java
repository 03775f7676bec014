/*
 * Carries the descriptive data for one vehicle module, such as motor, battery and range-extender
 * ratings, plus a list of EvOBdDtc entries, and XStream maps it to an XML element named result.
 * The String fields start as "", while the dtcs list is null until setDtcs is called or XStream
 * fills it. This class has no reset method, unlike the stream-data bean, so each module needs a
 * fresh instance or every field set again. Child element names follow the exact field spellings.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("result")
public class EvObdEcuInfoData {

   private List<EvOBdDtc> dtcs;

	private String plateNum = "";//车牌号
   
   private String cylsh = "";//车辆识别ID[车辆唯一标识]
   /**
    * commsituation and commdetails are lower case while most fields are capitalised, and XStream
    * matches these exact spellings, so they must agree with the element names in any XML read into
    * this class.
    */
   private String commsituation = "";//模块通信状态
   private String commdetails = "";//佐证详情
   private String VIN = "";//车架号
   private String Vehicletype = "";//车型
   private String PoreElectricDrivingRange = "";//纯电续驶里程
   private String ShiftRatio = "";//变速比
   private String BatteryCapacity = "";//动力电池容量
   private String PowerBatterySystemRatedV = "";//动力电池系统额定电压
   private String PowerBatteryCoolingMode = "";//动力电池冷却方式
   private String DriverMotorCoolingMode = "";//驱动电机冷却方式
   private String DriverMotorRatedV = "";//驱动电机系统额定电压
   private String DriverMotorMAxI = "";//驱动电机系统额定最大电流
   private String DriverMotorNumber = "";//驱动电机数量
   private String DriverMotorRatedPower = "";//驱动电机系统额定功率
   private String DriverMotorMaxPower = "";//驱动电机系统最大功率
   private String DriverMotorMaxRev = "";//驱动电机系统最大转速
   private String DriverMotorMaxTorque = "";//驱动电机系统最大扭矩
   private String PowerBatteryType = "";//动力电池类型
   private String EngineNumber = "";//增程器数量
   private String FuelType = "";//燃油类型
   private String ROZ = "";//燃油牌号
   private String MaxOutputPower = "";//增程器最大输出功率
   private String MaxOutputTorque = "";//增程器最大输出扭矩
   private String ECUname = "";//模块名称
   
public String getBatteryCapacity() {
	return BatteryCapacity;
}

public String getCommdetails() {
	return commdetails;
}

public String getCommsituation() {
	return commsituation;
}

public String getCylsh() {
	return cylsh;
}

public String getDriverMotorCoolingMode() {
	return DriverMotorCoolingMode;
}


public String getDriverMotorMAxI() {
	return DriverMotorMAxI;
}


public String getDriverMotorMaxPower() {
	return DriverMotorMaxPower;
}


public String getDriverMotorMaxRev() {
	return DriverMotorMaxRev;
}


public String getDriverMotorMaxTorque() {
	return DriverMotorMaxTorque;
}


public String getDriverMotorNumber() {
	return DriverMotorNumber;
}


public String getDriverMotorRatedPower() {
	return DriverMotorRatedPower;
}


public String getDriverMotorRatedV() {
	return DriverMotorRatedV;
}


/**
 * Returns the held list itself, not a copy, so adding or removing entries through the result
 * changes this object's list.
 */
public List<EvOBdDtc> getDtcs() {
	return dtcs;
}


public String getECUname() {
	return ECUname;
}


public String getEngineNumber() {
	return EngineNumber;
}


public String getFuelType() {
	return FuelType;
}


public String getMaxOutputPower() {
	return MaxOutputPower;
}


public String getMaxOutputTorque() {
	return MaxOutputTorque;
}


public String getPlateNum() {
	return plateNum;
}


public String getPoreElectricDrivingRange() {
	return PoreElectricDrivingRange;
}


public String getPowerBatteryCoolingMode() {
	return PowerBatteryCoolingMode;
}


public String getPowerBatterySystemRatedV() {
	return PowerBatterySystemRatedV;
}


public String getPowerBatteryType() {
	return PowerBatteryType;
}


public String getROZ() {
	return ROZ;
}


public String getShiftRatio() {
	return ShiftRatio;
}


public String getVIN() {
	return VIN;
}


public String getVehicletype() {
	return Vehicletype;
}


public void setBatteryCapacity(String batteryCapacity) {
	BatteryCapacity = batteryCapacity;
}


public void setCommdetails(String commdetails) {
	this.commdetails = commdetails;
}


public void setCommsituation(String commsituation) {
	this.commsituation = commsituation;
}


public void setCylsh(String cylsh) {
	this.cylsh = cylsh;
}


public void setDriverMotorCoolingMode(String driverMotorCoolingMode) {
	DriverMotorCoolingMode = driverMotorCoolingMode;
}


public void setDriverMotorMAxI(String driverMotorMAxI) {
	DriverMotorMAxI = driverMotorMAxI;
}


public void setDriverMotorMaxPower(String driverMotorMaxPower) {
	DriverMotorMaxPower = driverMotorMaxPower;
}


public void setDriverMotorMaxRev(String driverMotorMaxRev) {
	DriverMotorMaxRev = driverMotorMaxRev;
}


public void setDriverMotorMaxTorque(String driverMotorMaxTorque) {
	DriverMotorMaxTorque = driverMotorMaxTorque;
}


public void setDriverMotorNumber(String driverMotorNumber) {
	DriverMotorNumber = driverMotorNumber;
}


public void setDriverMotorRatedPower(String driverMotorRatedPower) {
	DriverMotorRatedPower = driverMotorRatedPower;
}


public void setDriverMotorRatedV(String driverMotorRatedV) {
	DriverMotorRatedV = driverMotorRatedV;
}


/**
 * Stores the caller's list reference, so later changes the caller makes to that list show up here;
 * passing null puts the object back in its no-list state.
 */
public void setDtcs(List<EvOBdDtc> dtcs) {
	this.dtcs = dtcs;
}


public void setECUname(String ecuName) {
	ECUname = ecuName;
}


public void setEngineNumber(String engineNumber) {
	EngineNumber = engineNumber;
}


public void setFuelType(String fuelType) {
	FuelType = fuelType;
}


public void setMaxOutputPower(String maxOutputPower) {
	MaxOutputPower = maxOutputPower;
}


public void setMaxOutputTorque(String maxOutputTorque) {
	MaxOutputTorque = maxOutputTorque;
}


public void setPlateNum(String plateNum) {
	this.plateNum = plateNum;
}


public void setPoreElectricDrivingRange(String poreElectricDrivingRange) {
	PoreElectricDrivingRange = poreElectricDrivingRange;
}


public void setPowerBatteryCoolingMode(String powerBatteryCoolingMode) {
	PowerBatteryCoolingMode = powerBatteryCoolingMode;
}


public void setPowerBatterySystemRatedV(String powerBatterySystemRatedV) {
	PowerBatterySystemRatedV = powerBatterySystemRatedV;
}


public void setPowerBatteryType(String powerBatteryType) {
	PowerBatteryType = powerBatteryType;
}


/**
 * Like every field here, ROZ is kept as text, so a grade such as "95" is neither parsed nor
 * validated.
 */
public void setROZ(String roz) {
	ROZ = roz;
}


public void setShiftRatio(String shiftRatio) {
	ShiftRatio = shiftRatio;
}


public void setVIN(String vin) {
	VIN = vin;
}


/**
 * No setter reads or checks another field, so setters can be called in any order and inconsistent
 * combinations, such as a rated power above the maximum power, are accepted.
 */
public void setVehicletype(String vehicletype) {
	Vehicletype = vehicletype;
}
   
   


}
