/*
 * Plain holder for the results of a battery-management check. Every value is stored as a String
 * exactly as its setter receives it, with no parsing, unit handling or validation, and each getter
 * returns the stored reference unchanged. A value that was never set reads back as null, so
 * callers that display or parse these values must handle null and non-numeric text themselves.
 */
package com.jallalor.mds.twoHand;

public class BmsCheckResult {
    /**
     * All fields start as null and nothing in the class fills them, so a result is only as
     * complete as the setter calls made on it.
     */
    private String  batteryTotalVoltage;
    private String  currentEnergy;
    private String  ratedCapacity;
    private String  currentCapacity;
    /**
     * Initial and current internal resistance are kept as two separate values, and any comparison
     * between them is left to the caller.
     */
    private String  initialInternalResistance;
    private String  currentInternalResistance;
    private String  highestVoltage;
    private String  highestTemperature;
    private String  highestVoltagePos;
    private String  highestTemperaturePos;
    private String  lowestVoltage;
    private String  lowestTemperature;
    private String  lowestVoltagePos;
    private String  lowestTemperaturePos;
    private String  socHealth;
    private String  socPower;
    private String  batteryChargingTimes;
    private String  differentialPressure;
    private String  resistance;
    private String  numberChargeDischargeCycles;
    private String  cumulativeChargingEnergy;
    private String  cumulativeDischargingEnergy;

    /**
     * Getters return the stored String as is, with no default substituted for null.
     */
    public String getBatteryTotalVoltage() {
        return batteryTotalVoltage;
    }

    public String getCurrentEnergy() {
        return currentEnergy;
    }

    public String getRatedCapacity() {
        return ratedCapacity;
    }

    public String getCurrentCapacity() {
        return currentCapacity;
    }

    public String getInitialInternalResistance() {
        return initialInternalResistance;
    }

    public String getCurrentInternalResistance() {
        return currentInternalResistance;
    }

    public String getHighestVoltage() {
        return highestVoltage;
    }

    public String getHighestTemperature() {
        return highestTemperature;
    }

    public String getLowestVoltage() {
        return lowestVoltage;
    }

    public String getLowestTemperature() {
        return lowestTemperature;
    }

    public String getSocHealth() {
        return socHealth;
    }

    public String getSocPower() {
        return socPower;
    }

    public String getBatteryChargingTimes() {
        return batteryChargingTimes;
    }

    public String getDifferentialPressure() {
        return differentialPressure;
    }

    public String getResistance() {
        return resistance;
    }

    public String getNumberChargeDischargeCycles() {
        return numberChargeDischargeCycles;
    }

    public String getCumulativeChargingEnergy() {
        return cumulativeChargingEnergy;
    }

    public String getCumulativeDischargingEnergy() {
        return cumulativeDischargingEnergy;
    }

    /**
     * Setters overwrite without checks, so null or an empty string replaces any earlier value.
     */
    public void setBatteryTotalVoltage(String batteryTotalVoltage) {
        this.batteryTotalVoltage = batteryTotalVoltage;
    }

    public void setCurrentEnergy(String currentEnergy) {
        this.currentEnergy = currentEnergy;
    }

    public void setRatedCapacity(String ratedCapacity) {
        this.ratedCapacity = ratedCapacity;
    }

    public void setCurrentCapacity(String currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public void setInitialInternalResistance(String initialInternalResistance) {
        this.initialInternalResistance = initialInternalResistance;
    }

    public void setCurrentInternalResistance(String currentInternalResistance) {
        this.currentInternalResistance = currentInternalResistance;
    }

    public void setHighestVoltage(String highestVoltage) {
        this.highestVoltage = highestVoltage;
    }

    public void setHighestTemperature(String highestTemperature) {
        this.highestTemperature = highestTemperature;
    }

    public void setLowestVoltage(String lowestVoltage) {
        this.lowestVoltage = lowestVoltage;
    }

    public void setLowestTemperature(String lowestTemperature) {
        this.lowestTemperature = lowestTemperature;
    }

    public void setSocHealth(String socHealth) {
        this.socHealth = socHealth;
    }

    public void setSocPower(String socPower) {
        this.socPower = socPower;
    }

    public void setBatteryChargingTimes(String batteryChargingTimes) {
        this.batteryChargingTimes = batteryChargingTimes;
    }

    public void setDifferentialPressure(String differentialPressure) {
        this.differentialPressure = differentialPressure;
    }

    public void setResistance(String resistance) {
        this.resistance = resistance;
    }

    public void setNumberChargeDischargeCycles(String numberChargeDischargeCycles) {
        this.numberChargeDischargeCycles = numberChargeDischargeCycles;
    }

    public void setCumulativeChargingEnergy(String cumulativeChargingEnergy) {
        this.cumulativeChargingEnergy = cumulativeChargingEnergy;
    }

    public void setCumulativeDischargingEnergy(String cumulativeDischargingEnergy) {
        this.cumulativeDischargingEnergy = cumulativeDischargingEnergy;
    }
}
