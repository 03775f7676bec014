/*
 * Holds one snapshot of readings as an int ID plus a long run of string fields, each with a plain
 * getter and setter. Every string field except odo starts at "NA", so reading a value that was
 * never set gives "NA" rather than null, while odo starts empty. clear() puts the string fields
 * back to "NA" so one instance can be reused for another reading, and ID keeps its value. Values
 * are kept as text exactly as given, with no parsing, unit handling or range checks.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbEvObdEcuInfoData {
    /**
     * The only numeric field and the only one clear() never touches, so an identifier set by setID
     * survives a reset; a new instance reads 0.
     */
    private int ID = 0;
    /**
     * Starts at the same "NA" placeholder that clear() writes. A new string field needs both an
     * "NA" initializer and a line in clear(), or new and cleared instances will not agree.
     */
    private String SOH = "NA";
    private String MotorTemperature = "NA";
    private String MotorControlTemperature = "NA";
    private String DCControlemperature = "NA";
    private String DriveMotorTemperature = "NA";
    private String PowerBatteryRate = "NA";
    private String PowerBatteryTemperature = "NA";
    private String MinVSingleBattery = "NA";
    private String Speed = "NA";
    private String CurrentTotalI = "NA";
    private String CurrentTotalV = "NA";
    private String PowerBatteryRealTimeT = "NA";
    private String MaxVSingleBattery = "NA";
    private String MaxVSingleBatteryNo = "NA";
    private String MinVSingleBatteryNo = "NA";
    private String MaxTSingleBattery = "NA";
    private String MaxTSingleBatteryNo = "NA";
    private String MinTSingleBattery = "NA";
    private String MinTSingleBatteryNo = "NA";
    private String MotorT = "NA";
    private String AccelerationPedalOpening = "NA";
    private String BreakPedalOpening = "NA";
    private String BusbarV = "NA";
    private String BusbarI = "NA";
    private String SOC = "NA";
    private String MotorTorque = "NA";
    private String MotorSpeed = "NA";
    private String APhaseI = "NA";
    private String BPhaseI = "NA";
    private String CPhaseI = "NA";
    private String  WaterTemp = "NA";
    private String  HighVInsulationResistance = "NA";
    private String  BatteryAlarm = "NA";
    private String MotorAlarm = "NA";
    private String ElectronicAlarm ="NA";
    private String VehicleStatus = "NA";
    private String DriveMotorStatus = "NA";
    /**
     * Starts as the empty string, unlike the other string fields, but clear() sets it to "NA".
     * getOdo() therefore returns "" on a new instance and "NA" after a clear, so code that tests
     * for an unset value must accept both.
     */
    private String odo = "";


    /**
     * Overwrites every string field with "NA" by direct assignment and does not go through the
     * setters or touch ID. Any earlier value, including null, is replaced, and calling it twice
     * has the same effect as calling it once. Between a clear() and new setter calls, every getter
     * except getID returns "NA".
     */
    public void clear(){

        // The assignments follow the order of the field declarations, which makes a missed field
        // easy to spot when fields are added; the order itself has no effect because each line is
        // independent.
        this.SOH = "NA";
        this.MotorTemperature = "NA";
        this.MotorControlTemperature = "NA";
        this.DCControlemperature = "NA";
        this.DriveMotorTemperature = "NA";
        this.PowerBatteryRate = "NA";
        this.PowerBatteryTemperature = "NA";
        this.MinVSingleBattery = "NA";
        this.Speed = "NA";
        this.CurrentTotalI = "NA";
        this.CurrentTotalV = "NA";
        this.PowerBatteryRealTimeT = "NA";
        this.MaxVSingleBattery = "NA";
        this.MaxVSingleBatteryNo = "NA";
        this.MinVSingleBatteryNo = "NA";
        this.MaxTSingleBattery = "NA";
        this.MaxTSingleBatteryNo = "NA";
        this.MinTSingleBattery = "NA";
        this.MinTSingleBatteryNo = "NA";
        this.MotorT = "NA";
        this.AccelerationPedalOpening = "NA";
        this.BreakPedalOpening = "NA";
        this.BusbarV = "NA";
        this.BusbarI = "NA";
        this.SOC = "NA";
        this.MotorTorque = "NA";
        this.MotorSpeed = "NA";
        this.APhaseI = "NA";
        this.BPhaseI = "NA";
        this.CPhaseI = "NA";
        this.WaterTemp = "NA";
        this.HighVInsulationResistance = "NA";
        this.BatteryAlarm = "NA";
        this.MotorAlarm = "NA";
        this.ElectronicAlarm = "NA";
        this.VehicleStatus = "NA";
        this.DriveMotorStatus = "NA";
        this.odo="NA";
    }







    /**
     * Getters return the stored string unchanged: "NA" if it was never set or after clear(), and
     * null if a setter was given null. Nothing is formatted or converted.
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

    public String getCurrentTotalI() {
        return CurrentTotalI;
    }

    public String getCurrentTotalV() {
        return CurrentTotalV;
    }

    public String getDCControlemperature() {
        return DCControlemperature;
    }

    public String getDriveMotorStatus() {
        return DriveMotorStatus;
    }

    public String getDriveMotorTemperature() {
        return DriveMotorTemperature;
    }

    public String getElectronicAlarm() {
        return ElectronicAlarm;
    }

    public String getHighVInsulationResistance() {
        return HighVInsulationResistance;
    }

    public int getID() {
        return ID;
    }

    public String getMaxTSingleBattery() {
        return MaxTSingleBattery;
    }

    public String getMaxTSingleBatteryNo() {
        return MaxTSingleBatteryNo;
    }

    public String getMaxVSingleBattery() {
        return MaxVSingleBattery;
    }

    public String getMaxVSingleBatteryNo() {
        return MaxVSingleBatteryNo;
    }

    public String getMinTSingleBattery() {
        return MinTSingleBattery;
    }

    public String getMinTSingleBatteryNo() {
        return MinTSingleBatteryNo;
    }

    public String getMinVSingleBattery() {
        return MinVSingleBattery;
    }

    public String getMinVSingleBatteryNo() {
        return MinVSingleBatteryNo;
    }

    public String getMotorAlarm() {
        return MotorAlarm;
    }

    public String getMotorControlTemperature() {
        return MotorControlTemperature;
    }

    public String getMotorSpeed() {
        return MotorSpeed;
    }

    public String getMotorT() {
        return MotorT;
    }

    public String getMotorTemperature() {
        return MotorTemperature;
    }

    public String getMotorTorque() {
        return MotorTorque;
    }

    public String getOdo() {
        return odo;
    }

    public String getPowerBatteryRate() {
        return PowerBatteryRate;
    }

    public String getPowerBatteryRealTimeT() {
        return PowerBatteryRealTimeT;
    }

    public String getPowerBatteryTemperature() {
        return PowerBatteryTemperature;
    }

    public String getSOC() {
        return SOC;
    }

    public String getSOH() {
        return SOH;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getVehicleStatus() {
        return VehicleStatus;
    }

    public String getWaterTemp() {
        return WaterTemp;
    }

    /**
     * Setters store any string, including null or the empty string, without trimming or checking;
     * a null stays until the next set or clear().
     */
    public void setAPhaseI(String APhaseI) {
        this.APhaseI = APhaseI;
    }

    /**
     * Where the field name is capitalized and the parameter is not, the setter assigns the bare
     * field name. Where both names match, as in setAPhaseI, it must use this., or the assignment
     * would change only the parameter.
     */
    public void setAccelerationPedalOpening(String accelerationPedalOpening) {
        AccelerationPedalOpening = accelerationPedalOpening;
    }

    public void setBPhaseI(String BPhaseI) {
        this.BPhaseI = BPhaseI;
    }

    public void setBatteryAlarm(String batteryAlarm) {
        BatteryAlarm = batteryAlarm;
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

    public void setCPhaseI(String CPhaseI) {
        this.CPhaseI = CPhaseI;
    }

    public void setCurrentTotalI(String currentTotalI) {
        CurrentTotalI = currentTotalI;
    }

    public void setCurrentTotalV(String currentTotalV) {
        CurrentTotalV = currentTotalV;
    }

    public void setDCControlemperature(String DCControlemperature) {
        this.DCControlemperature = DCControlemperature;
    }

    public void setDriveMotorStatus(String driveMotorStatus) {
        DriveMotorStatus = driveMotorStatus;
    }

    public void setDriveMotorTemperature(String driveMotorTemperature) {
        DriveMotorTemperature = driveMotorTemperature;
    }

    public void setElectronicAlarm(String electronicAlarm) {
        ElectronicAlarm = electronicAlarm;
    }

    public void setHighVInsulationResistance(String highVInsulationResistance) {
        HighVInsulationResistance = highVInsulationResistance;
    }

    /**
     * Accepts any int, including 0 and negatives, with no check, and the value stays independent
     * of the string fields and of clear().
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMaxTSingleBattery(String maxTSingleBattery) {
        MaxTSingleBattery = maxTSingleBattery;
    }

    public void setMaxTSingleBatteryNo(String maxTSingleBatteryNo) {
        MaxTSingleBatteryNo = maxTSingleBatteryNo;
    }

    public void setMaxVSingleBattery(String maxVSingleBattery) {
        MaxVSingleBattery = maxVSingleBattery;
    }

    public void setMaxVSingleBatteryNo(String maxVSingleBatteryNo) {
        MaxVSingleBatteryNo = maxVSingleBatteryNo;
    }

    public void setMinTSingleBattery(String minTSingleBattery) {
        MinTSingleBattery = minTSingleBattery;
    }

    public void setMinTSingleBatteryNo(String minTSingleBatteryNo) {
        MinTSingleBatteryNo = minTSingleBatteryNo;
    }

    public void setMinVSingleBattery(String minVSingleBattery) {
        MinVSingleBattery = minVSingleBattery;
    }

    public void setMinVSingleBatteryNo(String minVSingleBatteryNo) {
        MinVSingleBatteryNo = minVSingleBatteryNo;
    }

    public void setMotorAlarm(String motorAlarm) {
        MotorAlarm = motorAlarm;
    }

    public void setMotorControlTemperature(String motorControlTemperature) {
        MotorControlTemperature = motorControlTemperature;
    }

    public void setMotorSpeed(String motorSpeed) {
        MotorSpeed = motorSpeed;
    }

    public void setMotorT(String motorT) {
        MotorT = motorT;
    }

    public void setMotorTemperature(String motorTemperature) {
        MotorTemperature = motorTemperature;
    }

    public void setMotorTorque(String motorTorque) {
        MotorTorque = motorTorque;
    }

    /**
     * Passing "" reproduces the state of a new instance, and passing "NA" reproduces the state
     * after clear().
     */
    public void setOdo(String odo) {
        this.odo = odo;
    }

    public void setPowerBatteryRate(String powerBatteryRate) {
        PowerBatteryRate = powerBatteryRate;
    }

    public void setPowerBatteryRealTimeT(String powerBatteryRealTimeT) {
        PowerBatteryRealTimeT = powerBatteryRealTimeT;
    }

    public void setPowerBatteryTemperature(String powerBatteryTemperature) {
        PowerBatteryTemperature = powerBatteryTemperature;
    }

    public void setSOC(String SOC) {
        this.SOC = SOC;
    }

    public void setSOH(String SOH) {
        this.SOH = SOH;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public void setVehicleStatus(String vehicleStatus) {
        VehicleStatus = vehicleStatus;
    }

    public void setWaterTemp(String waterTemp) {
        WaterTemp = waterTemp;
    }
}
