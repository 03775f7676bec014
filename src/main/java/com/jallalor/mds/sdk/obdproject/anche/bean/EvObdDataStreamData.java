/*
 * Holds one sample of electric-vehicle readings as text fields that XStream maps to and from an
 * XML element named rdtdate, the alias on the class. Every field is a String that starts as the
 * empty string, so speeds, currents, voltages and temperatures pass through without parsing or
 * unit conversion. Callers fill the object through setters and read it back through getters.
 * clear() puts every field back to the empty string, so one instance can be reused for the next
 * sample instead of being rebuilt. With no field aliases, XStream uses each field's exact
 * spelling, capitals included, as the child element name.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias makes the root element rdtdate rather than the fully qualified class name, but only
 * when XStream has been told to process this class's annotations.
 */
@XStreamAlias("rdtdate")
public class EvObdDataStreamData  {

	/**
	 * Each field starts at "" rather than null, so a fresh instance returns empty strings from its
	 * getters, which is the same state clear() restores.
	 */
	private String plateNum = "";//车牌号

    private String cylsh = "";//车辆识别ID[车辆唯一标识]
    /**
     * Field names such as TimeStamp and VIN are also the XML element names, so renaming a field
     * changes the document format even if its getter and setter keep their names.
     */
    private String TimeStamp = "";//IOV系统时间
    private String VIN = "";//车架号
    private String SpeedOfVehicle = "";//整车数据：车速km/h
    private String CurrentTotalI = "";//整车数据：总电流A
    private String CurrentTotalV  = "";//整车数据：总电压V
    private String PowerBatteryRealTimeT = "";//整车数据：动力蓄电池实时温度℃
    private String MaxVofSingleBattery = "";//可充电储能电池数据：可充电储能系统最高电压V
    private String MaxVofSingleBatteryNumber = "";//可充电储能电池数据：可充电储能系统最高电压电池单体代号
    private String MinVofSingleBattery = "";//可充电储能电池数据：可充电储能系统最低电压V
    private String MinVofSingleBatteryNumber = "";//可充电储能电池数据：可充电储能系统最低电压电池单体代号
    private String MaxTofSingleBattery = "";//可充电储能电池数据：可充电储能系统最高温度 ℃
    private String MaxTofSingleBatteryNumber = "";//可充电储能电池数据：可充电储能系统最高温度电池单体代号
    private String MinTofSingleBattery = "";//可充电储能电池数据：可充电储能系统最低温度℃
    private String MinTofSingleBatteryNumber = "";//可充电储能电池数据：可充电储能系统最低温度电池单体代号
    private String MotorT = "";//可充电储能电池数据：驱动电机A温度℃ 
    private String IGBT = "";//可充电储能电池数据：驱动电机A 节温度℃
    private String DCDCT = "";//可充电储能电池数据：DCDC温度℃
    private String AccelerationPedalOpening = "";//高级设备数据：加速踏板开度％
    private String BreakPedalOpening = "";//高级设备数据：制动踏板开度％
    private String BusbarV = "";//高级设备数据：总线电压V
    private String BusbarI = "";//高级设备数据：总线电流A
    private String SOC = "";//高级设备数据：SOC剩余电量%
    private String SOH = "";//高级设备数据：SOH电池健康状态%
    private String MotorTorque = "";//高级设备数据：驱动电机A实际扭矩Nm
    private String MotorSpeed = "";//高级设备数据：驱动电机A转速RPM
    private String APhaseI = "";//高级设备数据：驱动电机反馈A相电流A
    private String BPhaseI = "";//高级设备数据：驱动电机反馈B相电流
    private String CPhaseI = "";//高级设备数据：驱动电机反馈C相电流
    private String WaterTemp = "";//高级设备数据：驱动电机冷却液温度℃
    private String HighVInsulationResistance = "";//高级设备数据：高压绝缘电阻KOhm
    private String BatteryAlarm = "";//高级设备数据：电池报警信息
    private String MotorAlarm = "";//高级设备数据：电机报警信息
    private String ElectronicAlarm = "";//高级设备数据：电子报警信息
    private String VehicleStatus = "";//高级设备数据：整车状态
    private String DriveMotorStatus = "";//高级设备数据：驱动电机状态
    private String MILStatus = "";//高级设备数据：MIL灯状态
    private String StartTime = "";//高级设备数据：里程开始
    private String MILOdo = "";//高级设备数据：MIL点亮时行程
    private String MILTime = "";//高级设备数据：MIL点亮时运行时间
    private String ChargingState = "";//充电数据：充电状态
    private String EnhancedChargingState = "";//充电数据：增程器启动状态
    private String ChargingPower = "";//充电数据：增程器充电功率


    /**
     * The B to H suffixes continue the unsuffixed MotorT, which its comment marks as motor A,
     * giving eight motor temperature slots in all; a slot that is never set stays as the empty
     * string.
     */
    private String MotorTB = "";//可充电储能电池数据：驱动电机B温度℃ 
    private String MotorTC = "";//可充电储能电池数据：驱动电机C温度℃ 
    private String MotorTD = "";//可充电储能电池数据：驱动电机D温度℃ 
    private String MotorTE = "";//可充电储能电池数据：驱动电机E温度℃ 
    private String MotorTF = "";//可充电储能电池数据：驱动电机F温度℃ 
    private String MotorTG = "";//可充电储能电池数据：驱动电机G温度℃ 
    private String MotorTH = "";//可充电储能电池数据：驱动电机H温度℃ 
	
    /**
     * These follow the same layout as the motor temperatures: IGBT is the A slot and IGBTB to
     * IGBTH hold the other seven, each set and read on its own.
     */
    private String IGBTB = "";//可充电储能电池数据：驱动电机B 节温度℃ 
    private String IGBTC = "";//可充电储能电池数据：驱动电机C 节温度℃ 
    private String IGBTD = "";//可充电储能电池数据：驱动电机D 节温度℃ 
    private String IGBTE = "";//可充电储能电池数据：驱动电机E 节温度℃ 
    private String IGBTF = "";//可充电储能电池数据：驱动电机F 节温度℃ 
    private String IGBTG = "";//可充电储能电池数据：驱动电机G 节温度℃ 
    private String IGBTH = "";//可充电储能电池数据：驱动电机H 节温度℃ 

    /**
     * Like every other field, these range and resistance values are plain text; the units named in
     * the comments are not checked or applied anywhere in this class.
     */
    private String BatteryVoltageRange = "";//电池电压范围(V)
    private String InsulationResistanceDC = "";//直流母线绝缘电阻(KΩ)
    private String InsulationResistanceAC = "";//交流母线绝缘电阻(KΩ)
    /**
     * The unsuffixed PowerBatteryNumber is the A entry of a series that runs through
     * PowerBatteryNumberH, so code that reads all eight must treat it as the first one.
     */
    private String PowerBatteryNumber = "";//电池包数量A
    private String PowerBatteryNumberB = "";//电池包数量B
    private String PowerBatteryNumberC = "";//电池包数量C
    private String PowerBatteryNumberD = "";//电池包数量D
    private String PowerBatteryNumberE = "";//电池包数量E
    private String PowerBatteryNumberF = "";//电池包数量F
    private String PowerBatteryNumberG = "";//电池包数量G
    private String PowerBatteryNumberH = "";//电池包数量H
   
    /**
     * Each No field pairs with the Number field for the same extreme above: the Number field holds
     * the cell code and this field holds the pack, so both are needed to place the cell. For
     * example, a highest voltage in cell 12 of pack 3 would be stored as MaxVofSingleBatteryNumber
     * "12" and MaxVofSingleBatteryNo "3".
     */
    private String MaxVofSingleBatteryNo = "";//最高电压所在电池包编号
    private String MinVofSingleBatteryNo = "";//最低电压所在电池包编号
    private String MaxTofSingleBatteryNo = "";//最高温度所在电池包编号
    private String MinTofSingleBatteryNo = "";//最低温度所在电池包编号
    private String odo = "";//累计里程
	
    /**
     * Sets every field, readings and identity alike, back to "", the value each one starts with,
     * so a reused instance cannot carry values from the previous sample into the next
     * serialization. A new field must be added here as well, or it will keep its last value across
     * clear() calls. The assignments are independent, so their order has no effect.
     */
    public void clear() {
    	
    	TimeStamp = "";
    	SpeedOfVehicle = "";
    	CurrentTotalI = "";
    	CurrentTotalV  = "";
    	PowerBatteryRealTimeT = "";
    	MaxVofSingleBattery = "";
    	MaxVofSingleBatteryNumber = "";
    	MinVofSingleBattery = "";
    	MinVofSingleBatteryNumber = "";
    	MaxTofSingleBattery = "";
    	MaxTofSingleBatteryNumber = "";
    	MinTofSingleBattery = "";
    	MinTofSingleBatteryNumber = "";
    	MotorT = "";
    	IGBT = "";
    	DCDCT = "";
    	AccelerationPedalOpening = "";
    	BreakPedalOpening = "";
    	BusbarV = "";
    	BusbarI = "";
    	SOC = "";
    	SOH = "";
    	MotorTorque = "";
    	MotorSpeed = "";
    	APhaseI = "";
    	BPhaseI = "";
    	CPhaseI = "";
    	WaterTemp = "";
    	HighVInsulationResistance = "";
    	BatteryAlarm = "";
    	MotorAlarm = "";
    	ElectronicAlarm = "";
    	VehicleStatus = "";
    	DriveMotorStatus = "";
    	MILStatus = "";
    	StartTime = "";
    	MILOdo = "";
    	MILTime = "";
    	ChargingState = "";
    	EnhancedChargingState = "";
    	ChargingPower = "";
    	MotorTB = "";
    	MotorTC = "";
    	MotorTD = "";
    	MotorTE = "";
    	MotorTF = "";
    	MotorTG = "";
    	MotorTH = "";
    	IGBTB = "";
    	IGBTC = "";
    	IGBTD = "";
    	IGBTE = "";
    	IGBTF = "";
    	IGBTG = "";
    	IGBTH = "";
    	BatteryVoltageRange = "";
    	InsulationResistanceDC = "";
    	InsulationResistanceAC = "";
    	PowerBatteryNumber = "";
    	PowerBatteryNumberB = "";
    	PowerBatteryNumberC = "";
    	PowerBatteryNumberD = "";
    	PowerBatteryNumberE = "";
    	PowerBatteryNumberF = "";
    	PowerBatteryNumberG = "";
    	PowerBatteryNumberH = "";
    	MaxVofSingleBatteryNo = "";
    	MinVofSingleBatteryNo = "";
    	MaxTofSingleBatteryNo = "";
    	MinTofSingleBatteryNo = "";
    	odo = "";
    	// The identity fields VIN, plateNum and cylsh are cleared too, so after clear() the caller
    	// must set them again before the instance describes a vehicle.
    	VIN = "";
    	plateNum = "";
    	cylsh = "";
    }
    
    
    /**
     * Each getter returns the stored reference unchanged; on a fresh or cleared instance that is
     * "", and it is null only if a setter was given null.
     */
    public String getAPhaseI() {
		return APhaseI;
	}

	public String getAccelerationPedalOpening() {
		return AccelerationPedalOpening;
	}

	public String getBPhaseI() {
		return BPhaseI;
	}

	public String getBatteryAlarm() {
		return BatteryAlarm;
	}
	
	public String getBatteryVoltageRange() {
		return BatteryVoltageRange;
	}

	/**
	 * Getter names play no part in XStream output, because XStream reads and writes the fields
	 * directly; the field name BreakPedalOpening, not this method name, decides the element name.
	 */
	public String getBreakPedalOpening() {
		return BreakPedalOpening;
	}

	public String getBusbarI() {
		return BusbarI;
	}

	public String getBusbarV() {
		return BusbarV;
	}

	public String getCPhaseI() {
		return CPhaseI;
	}

	public String getChargingPower() {
		return ChargingPower;
	}

	public String getChargingState() {
		return ChargingState;
	}

	public String getCurrentTotalI() {
		return CurrentTotalI;
	}

	public String getCurrentTotalV() {
		return CurrentTotalV;
	}

	/**
	 * cylsh, plateNum and odo begin with a lower-case letter while most other fields are
	 * capitalised, and the XML element names follow those exact spellings.
	 */
	public String getCylsh() {
		return cylsh;
	}

	public String getDCDCT() {
		return DCDCT;
	}

	public String getDriveMotorStatus() {
		return DriveMotorStatus;
	}

	public String getElectronicAlarm() {
		return ElectronicAlarm;
	}

	public String getEnhancedChargingState() {
		return EnhancedChargingState;
	}

	public String getHighVInsulationResistance() {
		return HighVInsulationResistance;
	}

	public String getIGBT() {
		return IGBT;
	}

	public String getIGBTB() {
		return IGBTB;
	}

	public String getIGBTC() {
		return IGBTC;
	}

	public String getIGBTD() {
		return IGBTD;
	}

	public String getIGBTE() {
		return IGBTE;
	}

	public String getIGBTF() {
		return IGBTF;
	}
	
	public String getIGBTG() {
		return IGBTG;
	}

	public String getIGBTH() {
		return IGBTH;
	}

	public String getInsulationResistanceAC() {
		return InsulationResistanceAC;
	}

	public String getInsulationResistanceDC() {
		return InsulationResistanceDC;
	}

	public String getMILOdo() {
		return MILOdo;
	}

	public String getMILStatus() {
		return MILStatus;
	}

	public String getMILTime() {
		return MILTime;
	}

	public String getMaxTofSingleBattery() {
		return MaxTofSingleBattery;
	}
	
	public String getMaxTofSingleBatteryNo() {
		return MaxTofSingleBatteryNo;
	}

	public String getMaxTofSingleBatteryNumber() {
		return MaxTofSingleBatteryNumber;
	}

	public String getMaxVofSingleBattery() {
		return MaxVofSingleBattery;
	}
	
	/**
	 * This returns the pack number, while getMaxVofSingleBatteryNumber below returns the cell
	 * code; the two names differ only in their ending.
	 */
	public String getMaxVofSingleBatteryNo() {
		return MaxVofSingleBatteryNo;
	}


	public String getMaxVofSingleBatteryNumber() {
		return MaxVofSingleBatteryNumber;
	}


	public String getMinTofSingleBattery() {
		return MinTofSingleBattery;
	}


	public String getMinTofSingleBatteryNo() {
		return MinTofSingleBatteryNo;
	}


	public String getMinTofSingleBatteryNumber() {
		return MinTofSingleBatteryNumber;
	}


	public String getMinVofSingleBattery() {
		return MinVofSingleBattery;
	}


	public String getMinVofSingleBatteryNo() {
		return MinVofSingleBatteryNo;
	}


	public String getMinVofSingleBatteryNumber() {
		return MinVofSingleBatteryNumber;
	}


	public String getMotorAlarm() {
		return MotorAlarm;
	}


	public String getMotorSpeed() {
		return MotorSpeed;
	}


	public String getMotorT() {
		return MotorT;
	}


	public String getMotorTB() {
		return MotorTB;
	}


	public String getMotorTC() {
		return MotorTC;
	}


	public String getMotorTD() {
		return MotorTD;
	}


	public String getMotorTE() {
		return MotorTE;
	}


	public String getMotorTF() {
		return MotorTF;
	}


	public String getMotorTG() {
		return MotorTG;
	}

	public String getMotorTH() {
		return MotorTH;
	}


	public String getMotorTorque() {
		return MotorTorque;
	}


	public String getOdo() {
		return odo;
	}


	public String getPlateNum() {
		return plateNum;
	}


	public String getPowerBatteryNumber() {
		return PowerBatteryNumber;
	}


	public String getPowerBatteryNumberB() {
		return PowerBatteryNumberB;
	}


	public String getPowerBatteryNumberC() {
		return PowerBatteryNumberC;
	}


	public String getPowerBatteryNumberD() {
		return PowerBatteryNumberD;
	}


	public String getPowerBatteryNumberE() {
		return PowerBatteryNumberE;
	}


	public String getPowerBatteryNumberF() {
		return PowerBatteryNumberF;
	}


	public String getPowerBatteryNumberG() {
		return PowerBatteryNumberG;
	}
	
	public String getPowerBatteryNumberH() {
		// H is the last of the eight pack slots, and the class has no field beyond it.
		return PowerBatteryNumberH;
	}
	

	public String getPowerBatteryRealTimeT() {
		return PowerBatteryRealTimeT;
	}


	public String getSOC() {
		return SOC;
	}


	public String getSOH() {
		return SOH;
	}


	public String getSpeedOfVehicle() {
		return SpeedOfVehicle;
	}


	public String getStartTime() {
		return StartTime;
	}


	/**
	 * TimeStamp comes back as whatever text was stored, and no format is enforced, so comparing or
	 * sorting samples by it depends on the format the producer used.
	 */
	public String getTimeStamp() {
		return TimeStamp;
	}


	public String getVIN() {
		return VIN;
	}


	public String getVehicleStatus() {
		return VehicleStatus;
	}


	public String getWaterTemp() {
		return WaterTemp;
	}


	/**
	 * Setters store the argument unchanged, with no null check, trimming or range check; passing
	 * null replaces the "" default, and XStream writes no element for a null field.
	 */
	public void setAPhaseI(String aPhaseI) {
		APhaseI = aPhaseI;
	}


	public void setAccelerationPedalOpening(String accelerationPedalOpening) {
		AccelerationPedalOpening = accelerationPedalOpening;
	}


	public void setBPhaseI(String bPhaseI) {
		BPhaseI = bPhaseI;
	}


	public void setBatteryAlarm(String batteryAlarm) {
		BatteryAlarm = batteryAlarm;
	}

	public void setBatteryVoltageRange(String batteryVoltageRange) {
		BatteryVoltageRange = batteryVoltageRange;
	}

	public void setBreakPedalOpening(String breakPedalOpening) {
		BreakPedalOpening = breakPedalOpening;
	}

	public void setBusbarI(String busbarI) {
		BusbarI = busbarI;
	}


	public void setBusbarV(String busbarV) {
		BusbarV = busbarV;
	}


	public void setCPhaseI(String cPhaseI) {
		CPhaseI = cPhaseI;
	}


	public void setChargingPower(String chargingPower) {
		ChargingPower = chargingPower;
	}


	public void setChargingState(String chargingState) {
		ChargingState = chargingState;
	}


	public void setCurrentTotalI(String currentTotalI) {
		CurrentTotalI = currentTotalI;
	}


	public void setCurrentTotalV(String currentTotalV) {
		CurrentTotalV = currentTotalV;
	}


	/**
	 * this. is needed here because the parameter has the same name as the field; setters for
	 * capitalised fields assign without it because the parameter differs in case.
	 */
	public void setCylsh(String cylsh) {
		this.cylsh = cylsh;
	}


	public void setDCDCT(String dcdcT) {
		DCDCT = dcdcT;
	}


	public void setDriveMotorStatus(String driveMotorStatus) {
		DriveMotorStatus = driveMotorStatus;
	}


	public void setElectronicAlarm(String electronicAlarm) {
		ElectronicAlarm = electronicAlarm;
	}


	public void setEnhancedChargingState(String enhancedChargingState) {
		EnhancedChargingState = enhancedChargingState;
	}


	public void setHighVInsulationResistance(String highVInsulationResistance) {
		HighVInsulationResistance = highVInsulationResistance;
	}


	public void setIGBT(String igbt) {
		IGBT = igbt;
	}


	public void setIGBTB(String igbtB) {
		IGBTB = igbtB;
	}


	public void setIGBTC(String igbtC) {
		IGBTC = igbtC;
	}


	public void setIGBTD(String igbtD) {
		IGBTD = igbtD;
	}


	public void setIGBTE(String igbtE) {
		IGBTE = igbtE;
	}


	public void setIGBTF(String igbtF) {
		IGBTF = igbtF;
	}


	public void setIGBTG(String igbtG) {
		IGBTG = igbtG;
	}

	public void setIGBTH(String igbtH) {
		IGBTH = igbtH;
	}


	public void setInsulationResistanceAC(String insulationResistanceAC) {
		InsulationResistanceAC = insulationResistanceAC;
	}


	public void setInsulationResistanceDC(String insulationResistanceDC) {
		InsulationResistanceDC = insulationResistanceDC;
	}


	public void setMILOdo(String milOdo) {
		MILOdo = milOdo;
	}


	public void setMILStatus(String milStatus) {
		MILStatus = milStatus;
	}


	public void setMILTime(String milTime) {
		MILTime = milTime;
	}


	public void setMaxTofSingleBattery(String maxTofSingleBattery) {
		MaxTofSingleBattery = maxTofSingleBattery;
	}


	public void setMaxTofSingleBatteryNo(String maxTofSingleBatteryNo) {
		MaxTofSingleBatteryNo = maxTofSingleBatteryNo;
	}


	public void setMaxTofSingleBatteryNumber(String maxTofSingleBatteryNumber) {
		MaxTofSingleBatteryNumber = maxTofSingleBatteryNumber;
	}


	public void setMaxVofSingleBattery(String maxVofSingleBattery) {
		MaxVofSingleBattery = maxVofSingleBattery;
	}


	public void setMaxVofSingleBatteryNo(String maxVofSingleBatteryNo) {
		MaxVofSingleBatteryNo = maxVofSingleBatteryNo;
	}


	public void setMaxVofSingleBatteryNumber(String maxVofSingleBatteryNumber) {
		MaxVofSingleBatteryNumber = maxVofSingleBatteryNumber;
	}


	public void setMinTofSingleBattery(String minTofSingleBattery) {
		MinTofSingleBattery = minTofSingleBattery;
	}


	public void setMinTofSingleBatteryNo(String minTofSingleBatteryNo) {
		MinTofSingleBatteryNo = minTofSingleBatteryNo;
	}


	public void setMinTofSingleBatteryNumber(String minTofSingleBatteryNumber) {
		MinTofSingleBatteryNumber = minTofSingleBatteryNumber;
	}


	public void setMinVofSingleBattery(String minVofSingleBattery) {
		MinVofSingleBattery = minVofSingleBattery;
	}


	public void setMinVofSingleBatteryNo(String minVofSingleBatteryNo) {
		MinVofSingleBatteryNo = minVofSingleBatteryNo;
	}


	public void setMinVofSingleBatteryNumber(String minVofSingleBatteryNumber) {
		MinVofSingleBatteryNumber = minVofSingleBatteryNumber;
	}


	public void setMotorAlarm(String motorAlarm) {
		MotorAlarm = motorAlarm;
	}


	public void setMotorSpeed(String motorSpeed) {
		MotorSpeed = motorSpeed;
	}


	public void setMotorT(String motorT) {
		MotorT = motorT;
	}


	public void setMotorTB(String motorTB) {
		MotorTB = motorTB;
	}


	public void setMotorTC(String motorTC) {
		MotorTC = motorTC;
	}


	public void setMotorTD(String motorTD) {
		MotorTD = motorTD;
	}


	public void setMotorTE(String motorTE) {
		MotorTE = motorTE;
	}


	public void setMotorTF(String motorTF) {
		MotorTF = motorTF;
	}

	public void setMotorTG(String motorTG) {
		MotorTG = motorTG;
	}
	
	public void setMotorTH(String motorTH) {
		MotorTH = motorTH;
	}

	public void setMotorTorque(String motorTorque) {
		MotorTorque = motorTorque;
	}


	public void setOdo(String odo) {
		this.odo = odo;
	}


	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}


	public void setPowerBatteryNumber(String powerBatteryNumber) {
		PowerBatteryNumber = powerBatteryNumber;
	}


	public void setPowerBatteryNumberB(String powerBatteryNumberB) {
		PowerBatteryNumberB = powerBatteryNumberB;
	}


	public void setPowerBatteryNumberC(String powerBatteryNumberC) {
		PowerBatteryNumberC = powerBatteryNumberC;
	}


	public void setPowerBatteryNumberD(String powerBatteryNumberD) {
		PowerBatteryNumberD = powerBatteryNumberD;
	}


	public void setPowerBatteryNumberE(String powerBatteryNumberE) {
		PowerBatteryNumberE = powerBatteryNumberE;
	}


	public void setPowerBatteryNumberF(String powerBatteryNumberF) {
		PowerBatteryNumberF = powerBatteryNumberF;
	}


	public void setPowerBatteryNumberG(String powerBatteryNumberG) {
		PowerBatteryNumberG = powerBatteryNumberG;
	}

	public void setPowerBatteryNumberH(String powerBatteryNumberH) {
		PowerBatteryNumberH = powerBatteryNumberH;
	}


	public void setPowerBatteryRealTimeT(String powerBatteryRealTimeT) {
		PowerBatteryRealTimeT = powerBatteryRealTimeT;
	}


	/**
	 * Any text is accepted, so a percentage such as "85" is not checked against the range 0 to
	 * 100.
	 */
	public void setSOC(String soc) {
		SOC = soc;
	}


	public void setSOH(String soh) {
		SOH = soh;
	}


	public void setSpeedOfVehicle(String speedOfVehicle) {
		SpeedOfVehicle = speedOfVehicle;
	}


	public void setStartTime(String startTime) {
		StartTime = startTime;
	}


	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}


	public void setVIN(String vin) {
		VIN = vin;
	}


	public void setVehicleStatus(String vehicleStatus) {
		VehicleStatus = vehicleStatus;
	}

	/**
	 * The class keeps no derived state, so setters can be called in any order and any field may be
	 * left unset.
	 */
	public void setWaterTemp(String waterTemp) {
		WaterTemp = waterTemp;
	}
	
	  
}
