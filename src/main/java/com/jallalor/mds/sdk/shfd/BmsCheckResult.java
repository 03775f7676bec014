/*
 * Flat bean for a battery management system summary that holds every reading, count, identifier
 * and time as a String. Units, number formats and parsing are left to whoever fills or reads it.
 * The class only stores values: no field is derived from another, and no setter checks its input.
 */
package com.jallalor.mds.sdk.shfd;

public class BmsCheckResult {

    /**
     * Each field starts null and stays null until its setter runs, so readers must handle null for
     * any value that was never set.
     */
    private String socPower     ;
    /**
     * The lowest and highest voltage and temperature values are separate strings, and nothing here
     * keeps a lowest value at or below its highest.
     */
    private String lowestVoltage  ;
    private String highestVoltage ;
    private String lowestTemperature;
    private String highestTemperature ;
    private String differentialPressure;
    /**
     * These four Num fields are also strings, so a value such as "12" must be parsed before it can
     * be used as a number. It is not checked against the count fields.
     */
    private String lowestVoltNum;
    private String highestVoltNum ;
    private String lowestTempNum ;
    private String highestTempNum;
    private String socHealth     ;
    private String soeEnergy    ;
    private String resistance  ;
    private String allowChargingCurrent ;
    private String batteryTotalVoltage;
    private String        totalCurrent;
    private String accumulatedChargingCapacity ;
    private String  accumulatedDischargeCapacity ;
    private String ratedCapacity  ;
    private String nominalCapacity;
    private String rateVoltage   ;
    private String batteryChargingTimes;
    /**
     * BatteryInfo's singleVoltage and singleTemperature lists are separate objects, and nothing
     * keeps their sizes equal to these count strings.
     */
    private String singleVoltageCount;
    private String singleTemperatureCount;
    /**
     * The identifiers from here down are stored as given. carNum and a device serial also exist on
     * BatteryCheckResultInfo, and nothing copies values between the two classes.
     */
    private String clientAppId;
    private String batteryType;
    private String batteryModel;
    /**
     * This is a time held as text, with no format fixed by this class.
     */
    private String vehicleManufacturingTime;
    private String vin;
    private String carName;
    private String carNum;
    private String mileage;
    private String numberOfCollectionBoards;
    private String deviceSN;

    /**
     * Getters return the stored string directly, including null.
     */
    public String getAccumulatedChargingCapacity() {
        return accumulatedChargingCapacity;
    }

    public String getAccumulatedDischargeCapacity() {
        return accumulatedDischargeCapacity;
    }

    public String getAllowChargingCurrent() {
        return allowChargingCurrent;
    }

    public String getBatteryChargingTimes() {
        return batteryChargingTimes;
    }

    public String getBatteryModel() {
        return batteryModel;
    }

    public String getBatteryTotalVoltage() {
        return batteryTotalVoltage;
    }

    public String getBatteryType() {
        return batteryType;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getClientAppId() {
        return clientAppId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDifferentialPressure() {
        return differentialPressure;
    }

    public String getHighestTempNum() {
        return highestTempNum;
    }

    public String getHighestTemperature() {
        return highestTemperature;
    }

    public String getHighestVoltNum() {
        return highestVoltNum;
    }

    public String getHighestVoltage() {
        return highestVoltage;
    }

    public String getLowestTempNum() {
        return lowestTempNum;
    }

    public String getLowestTemperature() {
        return lowestTemperature;
    }

    public String getLowestVoltNum() {
        return lowestVoltNum;
    }

    public String getLowestVoltage() {
        return lowestVoltage;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNominalCapacity() {
        return nominalCapacity;
    }

    public String getNumberOfCollectionBoards() {
        return numberOfCollectionBoards;
    }

    public String getRateVoltage() {
        return rateVoltage;
    }

    public String getRatedCapacity() {
        return ratedCapacity;
    }

    public String getResistance() {
        return resistance;
    }

    public String getSingleTemperatureCount() {
        return singleTemperatureCount;
    }

    public String getSingleVoltageCount() {
        return singleVoltageCount;
    }

    public String getSocHealth() {
        return socHealth;
    }

    public String getSocPower() {
        return socPower;
    }

    public String getSoeEnergy() {
        return soeEnergy;
    }

    public String getTotalCurrent() {
        return totalCurrent;
    }

    public String getVehicleManufacturingTime() {
        return vehicleManufacturingTime;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Setters overwrite the old value without checks. Passing null clears a value, and an empty
     * string is kept as is.
     */
    public void setAccumulatedChargingCapacity(String accumulatedChargingCapacity) {
        this.accumulatedChargingCapacity = accumulatedChargingCapacity;
    }

    public void setAccumulatedDischargeCapacity(String accumulatedDischargeCapacity) {
        this.accumulatedDischargeCapacity = accumulatedDischargeCapacity;
    }

    public void setAllowChargingCurrent(String allowChargingCurrent) {
        this.allowChargingCurrent = allowChargingCurrent;
    }

    public void setBatteryChargingTimes(String batteryChargingTimes) {
        this.batteryChargingTimes = batteryChargingTimes;
    }

    public void setBatteryModel(String batteryModel) {
        this.batteryModel = batteryModel;
    }

    public void setBatteryTotalVoltage(String batteryTotalVoltage) {
        this.batteryTotalVoltage = batteryTotalVoltage;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDifferentialPressure(String differentialPressure) {
        this.differentialPressure = differentialPressure;
    }

    public void setHighestTempNum(String highestTempNum) {
        this.highestTempNum = highestTempNum;
    }

    public void setHighestTemperature(String highestTemperature) {
        this.highestTemperature = highestTemperature;
    }

    public void setHighestVoltNum(String highestVoltNum) {
        this.highestVoltNum = highestVoltNum;
    }

    public void setHighestVoltage(String highestVoltage) {
        this.highestVoltage = highestVoltage;
    }

    public void setLowestTempNum(String lowestTempNum) {
        this.lowestTempNum = lowestTempNum;
    }

    public void setLowestTemperature(String lowestTemperature) {
        this.lowestTemperature = lowestTemperature;
    }

    public void setLowestVoltNum(String lowestVoltNum) {
        this.lowestVoltNum = lowestVoltNum;
    }

    public void setLowestVoltage(String lowestVoltage) {
        this.lowestVoltage = lowestVoltage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setNominalCapacity(String nominalCapacity) {
        this.nominalCapacity = nominalCapacity;
    }

    public void setNumberOfCollectionBoards(String numberOfCollectionBoards) {
        this.numberOfCollectionBoards = numberOfCollectionBoards;
    }

    public void setRateVoltage(String rateVoltage) {
        this.rateVoltage = rateVoltage;
    }

    public void setRatedCapacity(String ratedCapacity) {
        this.ratedCapacity = ratedCapacity;
    }

    public void setResistance(String resistance) {
        this.resistance = resistance;
    }

    public void setSingleTemperatureCount(String singleTemperatureCount) {
        this.singleTemperatureCount = singleTemperatureCount;
    }

    public void setSingleVoltageCount(String singleVoltageCount) {
        this.singleVoltageCount = singleVoltageCount;
    }

    public void setSocHealth(String socHealth) {
        this.socHealth = socHealth;
    }

    public void setSocPower(String socPower) {
        this.socPower = socPower;
    }

    public void setSoeEnergy(String soeEnergy) {
        this.soeEnergy = soeEnergy;
    }

    public void setTotalCurrent(String totalCurrent) {
        this.totalCurrent = totalCurrent;
    }

    public void setVehicleManufacturingTime(String vehicleManufacturingTime) {
        this.vehicleManufacturingTime = vehicleManufacturingTime;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }



}
