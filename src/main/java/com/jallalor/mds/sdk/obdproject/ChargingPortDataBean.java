/*
 * Holds readings from a vehicle's fast-charging port and battery management data, plus a block of
 * vehicle-registration details, all as string properties. Values arrive one at a time through the
 * setters, or in bulk through setDataFormDataStream, which walks a list of id/value entries and
 * copies each recognised value into its field. With its annotations processed, XStream reads and
 * writes the class under the element name kckdate, and each field appears under its own field
 * name. No value is parsed or checked: every reading stays as the text it was given, and null is
 * allowed throughout.
 */
package com.jallalor.mds.sdk.obdproject;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 快充口传输而来的数据对象
 */

@XStreamAlias("kckdate")
public class ChargingPortDataBean {



    // 车辆信息
    private String Vin;
    /**
     * Every field is a String that starts as null, and a reading that never arrives stays null, so
     * callers of any getter must handle null.
     */
    private String BmsProtocolVersion;// BMS协议版本

    /**
     * These allowable-limit fields are filled only from their own named ids or their setters,
     * except NominalTotalEnergyBatteries, which ID_TEXT_RESULT01 can also fill.
     */
    private String NominalTotalEnergyBatteries;// 电池标称总能量
    private String MaximumAllowableTotalChargingVoltage;// 最高允许总充电电压
    private String MaximumAllowableTemperature;// 最高允许温度
    private String SingleBatteryMaximumAllowableVoltage;  // 单体电池最高允许电压
    private String MaximumAllowableChargingCurrent;// 最高允许充电电流

    /**
     * In this group, CurrentBatteryVoltageBattery and Soc can also be filled from ID_TEXT_RESULT03
     * and ID_TEXT_RESULT09; the rest come only from their named ids.
     */
    private String PowerBatteryStateCharge;// 动力蓄电池荷电状态
    private String CurrentBatteryVoltageBattery;// 整车动力蓄电池总电压
    private String VoltageDemand;// 电压需求
    private String CurrentDemand;// 电流需求
    private String ChargingMode;// 充电模式
    private String ChargingVoltageMeasurementValue;// 充电电压测量值
    private String ChargingCurrentMeasurementValue;// 充电电流测量值
    private String HighestBatteryVoltageGroupNumber;// 最高电压电池组序号
    private String Soc;// SOC
    private String EstimateRemainingChargingTime;// 估算剩余充电时间

    // 电池信息
    private String BatteryType;// 电池类型
    /**
     * BatteryType, this field, PowerBatteryRatedVoltage, BatteryMadeName, BatteryPackCharges and
     * BatteryPackMadeDate each have two source ids, one numbered and one named. BatteryPackSerial,
     * BatteryPackProperty and BmsVersion have only their named ids.
     */
    private String PowerBatteryRatedCapacity; // 动力蓄电池额定容量(AH)
    private String PowerBatteryRatedVoltage;// 动力蓄电池额定电压
    private String BatteryMadeName; // 动力蓄电池生产厂商
    private String BatteryPackSerial; // 动力蓄电池组序号
    private String BatteryPackMadeDate; // 动力蓄电池生产日期
    private String BatteryPackCharges; // 动力蓄电池充电次数
    private String BatteryPackProperty;// 动力蓄电池组属性描述
    private String BmsVersion;// BMS软件版本号

    /**
     * The status and extreme-value fields from here to SuspendSoc come only from their own named
     * ids, never from the numbered ID_TEXT_RESULT ids.
     */
    private String HighestBatteryVoltageLocation;// 最高电压电池单体位置
    private String MaximumBatteryTemperature;// 最高电池温度
    private String MaximumBatteryTemperaturePointNumber;// 最高电池温度检测点号
    private String MinimumBatteryTemperature;// 最低电池温度
    private String MinimumBatteryTemperaturePointNumber;// 最低电池温度检测点号
    private String VoltageStatusPowerBattery;// 动力蓄电池电压状态
    private String SocOfPowerBattery;// 动力蓄电池SOC
    private String ChargingStatusOfBattery;// 动力蓄电池充电状态
    private String TemperatureStatusOfBattery;// 动力蓄电池温度状态
    private String InsulationStatusOfBattery;// 动力蓄电池绝缘状态
    private String BatteryPackOutputConnectionStatus;// 动力蓄电池组输出连接状态
    private String ChargingAllowed;// 充电允许
    private String SuspendSoc;// 暂停充电SOC

    /**
     * Of this group only IndividualVoltageDifferenceOfBattery has a second source,
     * ID_TEXT_RESULT0A.
     */
    private String TheMinimumVoltageSingleBatteryCell;// 单体蓄电池最低电压
    private String MaximumVoltageSingleBatteryCell;// 单体蓄电池最高电压
    private String MinimumTemperatureOfBattery;// 蓄电池最低温度
    private String MaximumTemperatureOfBattery;// 蓄电池最高温度
    private String IndividualVoltageDifferenceOfBattery;  // 动力电池单体电压差异
    private String TemperatureDifferenceOfBattery;// 动力电池温度差异
    private String VoltageOfIndividualBattery; // 动力电池单体电压


    // 车辆信息
    private String plateNo;
    /**
     * setDataFormDataStream never touches the registration fields from plateNo through engineNo;
     * only their setters fill them. vehicleVin is kept apart from Vin, so the registration VIN and
     * the charging-port VIN can hold different values.
     */
    private String vehicleType;
    private String useCharacter;
    private String model;
    private String owner;
    private String address;
    private String registerDate;
    private String vehicleVin;
    private String engineNo;

    /**
     * Getters return the stored reference as is, with no default for null; they are ordered
     * alphabetically rather than in field order.
     */
    public String getAddress() {
        return address;
    }

    public String getBatteryMadeName() {
        return BatteryMadeName;
    }

    public String getBatteryPackCharges() {
        return BatteryPackCharges;
    }

    public String getBatteryPackMadeDate() {
        return BatteryPackMadeDate;
    }

    public String getBatteryPackOutputConnectionStatus() {
        return BatteryPackOutputConnectionStatus;
    }

    public String getBatteryPackProperty() {
        return BatteryPackProperty;
    }

    public String getBatteryPackSerial() {
        return BatteryPackSerial;
    }

    public String getBatteryType() {
        return BatteryType;
    }

    public String getBmsProtocolVersion() {
        return BmsProtocolVersion;
    }

    public String getBmsVersion() {
        return BmsVersion;
    }

    public String getChargingAllowed() {
        return ChargingAllowed;
    }

    public String getChargingCurrentMeasurementValue() {
        return ChargingCurrentMeasurementValue;
    }

    public String getChargingMode() {
        return ChargingMode;
    }

    public String getChargingStatusOfBattery() {
        return ChargingStatusOfBattery;
    }

    public String getChargingVoltageMeasurementValue() {
        return ChargingVoltageMeasurementValue;
    }

    public String getCurrentBatteryVoltageBattery() {
        return CurrentBatteryVoltageBattery;
    }

    public String getCurrentDemand() {
        return CurrentDemand;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getEstimateRemainingChargingTime() {
        return EstimateRemainingChargingTime;
    }

    public String getHighestBatteryVoltageGroupNumber() {
        return HighestBatteryVoltageGroupNumber;
    }

    public String getHighestBatteryVoltageLocation() {
        return HighestBatteryVoltageLocation;
    }

    public String getIndividualVoltageDifferenceOfBattery() {
        return IndividualVoltageDifferenceOfBattery;
    }

    public String getInsulationStatusOfBattery() {
        return InsulationStatusOfBattery;
    }

    public String getMaximumAllowableChargingCurrent() {
        return MaximumAllowableChargingCurrent;
    }

    public String getMaximumAllowableTemperature() {
        return MaximumAllowableTemperature;
    }

    public String getMaximumAllowableTotalChargingVoltage() {
        return MaximumAllowableTotalChargingVoltage;
    }

    public String getMaximumBatteryTemperature() {
        return MaximumBatteryTemperature;
    }

    public String getMaximumBatteryTemperaturePointNumber() {
        return MaximumBatteryTemperaturePointNumber;
    }

    public String getMaximumTemperatureOfBattery() {
        return MaximumTemperatureOfBattery;
    }

    public String getMaximumVoltageSingleBatteryCell() {
        return MaximumVoltageSingleBatteryCell;
    }

    public String getMinimumBatteryTemperature() {
        return MinimumBatteryTemperature;
    }

    public String getMinimumBatteryTemperaturePointNumber() {
        return MinimumBatteryTemperaturePointNumber;
    }

    public String getMinimumTemperatureOfBattery() {
        return MinimumTemperatureOfBattery;
    }

    public String getModel() {
        return model;
    }

    public String getNominalTotalEnergyBatteries() {
        return NominalTotalEnergyBatteries;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getPowerBatteryRatedCapacity() {
        return PowerBatteryRatedCapacity;
    }

    public String getPowerBatteryRatedVoltage() {
        return PowerBatteryRatedVoltage;
    }

    public String getPowerBatteryStateCharge() {
        return PowerBatteryStateCharge;
    }

    /**
     * This field is declared at the bottom of the class and has no stream id, so it holds only
     * what setPowerBatteryTemperature last stored.
     */
    public String getPowerBatteryTemperature() {
        return PowerBatteryTemperature;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getSingleBatteryMaximumAllowableVoltage() {
        return SingleBatteryMaximumAllowableVoltage;
    }

    /**
     * The result is whichever wrote last: ID_TEXT_RESULT09 or Soc, taken from the later of those
     * entries in the last processed list, or a setSoc call made after that.
     */
    public String getSoc() {
        return Soc;
    }

    public String getSocOfPowerBattery() {
        return SocOfPowerBattery;
    }

    public String getSuspendSoc() {
        return SuspendSoc;
    }

    public String getTemperatureDifferenceOfBattery() {
        return TemperatureDifferenceOfBattery;
    }

    public String getTemperatureStatusOfBattery() {
        return TemperatureStatusOfBattery;
    }

    public String getTheMinimumVoltageSingleBatteryCell() {
        return TheMinimumVoltageSingleBatteryCell;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Returns the registration VIN stored by setVehicleVin, not the VIN read from the
     * charging-port stream, which getVin returns.
     */
    public String getVehicleVin() {
        return vehicleVin;
    }

    public String getVin() {
        return Vin;
    }

    public String getVoltageDemand() {
        return VoltageDemand;
    }

    public String getVoltageOfIndividualBattery() {
        return VoltageOfIndividualBattery;
    }

    public String getVoltageStatusPowerBattery() {
        return VoltageStatusPowerBattery;
    }

    /**
     * Setters store the argument unchanged, null included. A setter call after
     * setDataFormDataStream overrides the streamed value, and a later stream carrying a matching
     * id overrides the setter.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBatteryMadeName(String batteryMadeName) {
        BatteryMadeName = batteryMadeName;
    }

    public void setBatteryPackCharges(String batteryPackCharges) {
        BatteryPackCharges = batteryPackCharges;
    }

    public void setBatteryPackMadeDate(String batteryPackMadeDate) {
        BatteryPackMadeDate = batteryPackMadeDate;
    }

    public void setBatteryPackOutputConnectionStatus(String batteryPackOutputConnectionStatus) {
        BatteryPackOutputConnectionStatus = batteryPackOutputConnectionStatus;
    }

    public void setBatteryPackProperty(String batteryPackProperty) {
        BatteryPackProperty = batteryPackProperty;
    }

    public void setBatteryPackSerial(String batteryPackSerial) {
        BatteryPackSerial = batteryPackSerial;
    }

    public void setBatteryType(String batteryType) {
        BatteryType = batteryType;
    }

    public void setBmsProtocolVersion(String bmsProtocolVersion) {
        BmsProtocolVersion = bmsProtocolVersion;
    }

    public void setBmsVersion(String bmsVersion) {
        BmsVersion = bmsVersion;
    }

    public void setChargingAllowed(String chargingAllowed) {
        ChargingAllowed = chargingAllowed;
    }

    public void setChargingCurrentMeasurementValue(String chargingCurrentMeasurementValue) {
        ChargingCurrentMeasurementValue = chargingCurrentMeasurementValue;
    }

    public void setChargingMode(String chargingMode) {
        ChargingMode = chargingMode;
    }

    public void setChargingStatusOfBattery(String chargingStatusOfBattery) {
        ChargingStatusOfBattery = chargingStatusOfBattery;
    }

    public void setChargingVoltageMeasurementValue(String chargingVoltageMeasurementValue) {
        ChargingVoltageMeasurementValue = chargingVoltageMeasurementValue;
    }

    public void setCurrentBatteryVoltageBattery(String currentBatteryVoltageBattery) {
        CurrentBatteryVoltageBattery = currentBatteryVoltageBattery;
    }

    public void setCurrentDemand(String currentDemand) {
        CurrentDemand = currentDemand;
    }

    /**
     * Copies values from a list of id/value entries into fields, one entry at a time in list
     * order. Each id runs through a fixed chain of case-sensitive equals checks; the first match
     * picks the field, and an id matching nothing is ignored without error. Fields whose ids are
     * absent keep their earlier values, so two calls merge the lists rather than replace the
     * first. The list and each entry's id must be non-null, because the loop iterates the list and
     * calls equals on each id. An empty list changes nothing.
     */
    public void setDataFormDataStream(List<ChargingPortData> dataList) {
        //根据ID进行给对象赋值
        for(ChargingPortData data : dataList) {

            // ID_TEXT_TIME is checked first and skipped, so its value never reaches any field.
            if(data.getId().equals("ID_TEXT_TIME")){
                // Skipping moves straight to the next entry; the effect is the same as an
                // unmatched id.
                continue;
            }else if(data.getId().equals("ID_TEXT_RESULT00")){
                // The numbered ID_TEXT_RESULT ids write the same fields as some named ids further
                // down, so when both kinds appear, the later entry in the list wins. For example,
                // ID_TEXT_RESULT00 = 50 followed by PowerBatteryRatedCapacity = 60 leaves the
                // capacity at 60; with the order reversed it ends at 50.
                PowerBatteryRatedCapacity = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT01")){
                NominalTotalEnergyBatteries = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT02")){
                PowerBatteryRatedVoltage = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT03")){
                CurrentBatteryVoltageBattery = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT04")){
                BatteryType = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT05")){
                BatteryMadeName = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT06")){
                BatteryPackCharges = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT07")){
                BatteryPackMadeDate = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT08")){
                // ID_TEXT_RESULT08 fills Vin, the charging-port VIN, and leaves vehicleVin
                // untouched.
                Vin = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT09")){
                Soc = data.getValue();
            }else if(data.getId().equals("ID_TEXT_RESULT0A")){
                // ID_TEXT_RESULT0A is the last numbered id handled. Any other ID_TEXT_RESULT id
                // falls through every branch and is ignored.
                IndividualVoltageDifferenceOfBattery = data.getValue();
            } else if(data.getId().equals("MaximumAllowableTotalChargingVoltage")){
                // Named ids must equal the field name exactly, case included. For example, an
                // entry with id soc matches no branch and is dropped, while Soc fills the field.
                MaximumAllowableTotalChargingVoltage = data.getValue();
            }else if(data.getId().equals("BmsProtocolVersion")){
                BmsProtocolVersion = data.getValue();
            }else if(data.getId().equals("BatteryType")){
                // ID_TEXT_RESULT04 above also sets BatteryType, so the entry later in the list
                // decides the stored value.
                BatteryType = data.getValue();
            }else if(data.getId().equals("PowerBatteryRatedCapacity")){
                PowerBatteryRatedCapacity = data.getValue();
            }else if(data.getId().equals("PowerBatteryRatedVoltage")){
                PowerBatteryRatedVoltage = data.getValue();
            }else if(data.getId().equals("BatteryMadeName")){
                BatteryMadeName = data.getValue();
            }else if(data.getId().equals("BatteryPackSerial")){
                BatteryPackSerial = data.getValue();
            }else if(data.getId().equals("BatteryPackMadeDate")){
                BatteryPackMadeDate = data.getValue();
            }else if(data.getId().equals("BatteryPackCharges")){
                BatteryPackCharges = data.getValue();
            }else if(data.getId().equals("BatteryPackProperty")){
                BatteryPackProperty = data.getValue();
            }else if(data.getId().equals("Vin")){
                // Like ID_TEXT_RESULT08, the named id Vin writes the charging-port VIN, not
                // vehicleVin.
                Vin = data.getValue();
            }else if(data.getId().equals("BmsVersion")){
                BmsVersion = data.getValue();
            }else if(data.getId().equals("SingleBatteryMaximumAllowableVoltage")){
                SingleBatteryMaximumAllowableVoltage = data.getValue();
            }else if(data.getId().equals("MaximumAllowableChargingCurrent")){
                MaximumAllowableChargingCurrent = data.getValue();
            }else if(data.getId().equals("NominalTotalEnergyBatteries")){
                // This branch and ID_TEXT_RESULT01 write the same field, so the later entry in the
                // list wins.
                NominalTotalEnergyBatteries = data.getValue();
            }else if(data.getId().equals("MaximumAllowableTotalChargingVoltage")){
                MaximumAllowableTotalChargingVoltage = data.getValue();
            }else if(data.getId().equals("MaximumAllowableTemperature")){
                MaximumAllowableTemperature = data.getValue();
            }else if(data.getId().equals("PowerBatteryStateCharge")){
                PowerBatteryStateCharge = data.getValue();
            }else if(data.getId().equals("CurrentBatteryVoltageBattery")){
                // This branch shares its field with ID_TEXT_RESULT03, and the later entry in the
                // list wins.
                CurrentBatteryVoltageBattery = data.getValue();
            }else if(data.getId().equals("VoltageDemand")){
                VoltageDemand = data.getValue();
            }else if(data.getId().equals("CurrentDemand")){
                CurrentDemand = data.getValue();
            }else if(data.getId().equals("ChargingMode")){
                ChargingMode = data.getValue();
            }else if(data.getId().equals("ChargingVoltageMeasurementValue")){
                ChargingVoltageMeasurementValue = data.getValue();
            }else if(data.getId().equals("ChargingCurrentMeasurementValue")){
                ChargingCurrentMeasurementValue = data.getValue();
            }else if(data.getId().equals("HighestBatteryVoltageGroupNumber")){
                HighestBatteryVoltageGroupNumber = data.getValue();
            }else if(data.getId().equals("Soc")){
                // The Soc id sets only Soc. SocOfPowerBattery is a separate field, filled only by
                // its own id further down, so the two can differ.
                Soc = data.getValue();
            }else if(data.getId().equals("EstimateRemainingChargingTime")){
                EstimateRemainingChargingTime = data.getValue();
            }else if(data.getId().equals("HighestBatteryVoltageLocation")){
                HighestBatteryVoltageLocation = data.getValue();
            }else if(data.getId().equals("MaximumBatteryTemperature")){
                MaximumBatteryTemperature = data.getValue();
            }else if(data.getId().equals("MaximumBatteryTemperaturePointNumber")){
                MaximumBatteryTemperaturePointNumber = data.getValue();
            }else if(data.getId().equals("MinimumBatteryTemperature")){
                MinimumBatteryTemperature = data.getValue();
            }else if(data.getId().equals("MinimumBatteryTemperaturePointNumber")){
                MinimumBatteryTemperaturePointNumber = data.getValue();
            }else if(data.getId().equals("VoltageStatusPowerBattery")){
                VoltageStatusPowerBattery = data.getValue();
            }else if(data.getId().equals("SocOfPowerBattery")){
                SocOfPowerBattery = data.getValue();
            }else if(data.getId().equals("ChargingStatusOfBattery")){
                ChargingStatusOfBattery = data.getValue();
            }else if(data.getId().equals("TemperatureStatusOfBattery")){
                TemperatureStatusOfBattery = data.getValue();
            }else if(data.getId().equals("InsulationStatusOfBattery")){
                InsulationStatusOfBattery = data.getValue();
            }else if(data.getId().equals("BatteryPackOutputConnectionStatus")){
                BatteryPackOutputConnectionStatus = data.getValue();
            }else if(data.getId().equals("ChargingAllowed")){
                ChargingAllowed = data.getValue();
            }else if(data.getId().equals("SuspendSoc")){
                SuspendSoc = data.getValue();
            }else if(data.getId().equals("TheMinimumVoltageSingleBatteryCell")){
                TheMinimumVoltageSingleBatteryCell = data.getValue();
            }else if(data.getId().equals("MaximumVoltageSingleBatteryCell")){
                MaximumVoltageSingleBatteryCell = data.getValue();
            }else if(data.getId().equals("MinimumTemperatureOfBattery")){
                MinimumTemperatureOfBattery = data.getValue();
            }else if(data.getId().equals("MaximumTemperatureOfBattery")){
                MaximumTemperatureOfBattery = data.getValue();
            }else if(data.getId().equals("IndividualVoltageDifferenceOfBattery")){
                // ID_TEXT_RESULT0A and this named id both supply the voltage difference, and the
                // later entry in the list wins.
                IndividualVoltageDifferenceOfBattery = data.getValue();
            }else if(data.getId().equals("TemperatureDifferenceOfBattery")){
                // TemperatureDifferenceOfBattery is the last id recognised. The chain has no final
                // else, so an unmatched id leaves every field unchanged.
                TemperatureDifferenceOfBattery = data.getValue();
            }
        }
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setEstimateRemainingChargingTime(String estimateRemainingChargingTime) {
        EstimateRemainingChargingTime = estimateRemainingChargingTime;
    }

    public void setHighestBatteryVoltageGroupNumber(String highestBatteryVoltageGroupNumber) {
        HighestBatteryVoltageGroupNumber = highestBatteryVoltageGroupNumber;
    }

    public void setHighestBatteryVoltageLocation(String highestBatteryVoltageLocation) {
        HighestBatteryVoltageLocation = highestBatteryVoltageLocation;
    }

    public void setIndividualVoltageDifferenceOfBattery(String individualVoltageDifferenceOfBattery) {
        IndividualVoltageDifferenceOfBattery = individualVoltageDifferenceOfBattery;
    }

    public void setInsulationStatusOfBattery(String insulationStatusOfBattery) {
        InsulationStatusOfBattery = insulationStatusOfBattery;
    }

    public void setMaximumAllowableChargingCurrent(String maximumAllowableChargingCurrent) {
        MaximumAllowableChargingCurrent = maximumAllowableChargingCurrent;
    }

    public void setMaximumAllowableTemperature(String maximumAllowableTemperature) {
        MaximumAllowableTemperature = maximumAllowableTemperature;
    }

    public void setMaximumAllowableTotalChargingVoltage(String maximumAllowableTotalChargingVoltage) {
        MaximumAllowableTotalChargingVoltage = maximumAllowableTotalChargingVoltage;
    }

    public void setMaximumBatteryTemperature(String maximumBatteryTemperature) {
        MaximumBatteryTemperature = maximumBatteryTemperature;
    }

    public void setMaximumBatteryTemperaturePointNumber(String maximumBatteryTemperaturePointNumber) {
        MaximumBatteryTemperaturePointNumber = maximumBatteryTemperaturePointNumber;
    }

    public void setMaximumTemperatureOfBattery(String maximumTemperatureOfBattery) {
        MaximumTemperatureOfBattery = maximumTemperatureOfBattery;
    }

    public void setMaximumVoltageSingleBatteryCell(String maximumVoltageSingleBatteryCell) {
        MaximumVoltageSingleBatteryCell = maximumVoltageSingleBatteryCell;
    }

    public void setMinimumBatteryTemperature(String minimumBatteryTemperature) {
        MinimumBatteryTemperature = minimumBatteryTemperature;
    }

    public void setMinimumBatteryTemperaturePointNumber(String minimumBatteryTemperaturePointNumber) {
        MinimumBatteryTemperaturePointNumber = minimumBatteryTemperaturePointNumber;
    }

    public void setMinimumTemperatureOfBattery(String minimumTemperatureOfBattery) {
        MinimumTemperatureOfBattery = minimumTemperatureOfBattery;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNominalTotalEnergyBatteries(String nominalTotalEnergyBatteries) {
        NominalTotalEnergyBatteries = nominalTotalEnergyBatteries;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    /**
     * A value stored here survives a later setDataFormDataStream call only if that list has
     * neither ID_TEXT_RESULT00 nor PowerBatteryRatedCapacity.
     */
    public void setPowerBatteryRatedCapacity(String powerBatteryRatedCapacity) {
        PowerBatteryRatedCapacity = powerBatteryRatedCapacity;
    }

    public void setPowerBatteryRatedVoltage(String powerBatteryRatedVoltage) {
        PowerBatteryRatedVoltage = powerBatteryRatedVoltage;
    }

    public void setPowerBatteryStateCharge(String powerBatteryStateCharge) {
        PowerBatteryStateCharge = powerBatteryStateCharge;
    }

    public void setPowerBatteryTemperature(String powerBatteryTemperature) {
        PowerBatteryTemperature = powerBatteryTemperature;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setSingleBatteryMaximumAllowableVoltage(String singleBatteryMaximumAllowableVoltage) {
        SingleBatteryMaximumAllowableVoltage = singleBatteryMaximumAllowableVoltage;
    }

    public void setSoc(String soc) {
        Soc = soc;
    }

    public void setSocOfPowerBattery(String socOfPowerBattery) {
        SocOfPowerBattery = socOfPowerBattery;
    }

    public void setSuspendSoc(String suspendSoc) {
        SuspendSoc = suspendSoc;
    }

    public void setTemperatureDifferenceOfBattery(String temperatureDifferenceOfBattery) {
        TemperatureDifferenceOfBattery = temperatureDifferenceOfBattery;
    }

    public void setTemperatureStatusOfBattery(String temperatureStatusOfBattery) {
        TemperatureStatusOfBattery = temperatureStatusOfBattery;
    }

    public void setTheMinimumVoltageSingleBatteryCell(String theMinimumVoltageSingleBatteryCell) {
        TheMinimumVoltageSingleBatteryCell = theMinimumVoltageSingleBatteryCell;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Writes only the registration VIN; Vin, filled from the stream or setVin, is unaffected.
     */
    public void setVehicleVin(String vehicleVin) {
        this.vehicleVin = vehicleVin;
    }

    /**
     * A later setDataFormDataStream call overwrites this value if its list carries
     * ID_TEXT_RESULT08 or Vin.
     */
    public void setVin(String vin) {
        Vin = vin;
    }

    public void setVoltageDemand(String voltageDemand) {
        VoltageDemand = voltageDemand;
    }

    /**
     * This setter is the only way to fill the field, because setDataFormDataStream has no id for
     * it.
     */
    public void setVoltageOfIndividualBattery(String voltageOfIndividualBattery) {
        VoltageOfIndividualBattery = voltageOfIndividualBattery;
    }

    public void setVoltageStatusPowerBattery(String voltageStatusPowerBattery) {
        VoltageStatusPowerBattery = voltageStatusPowerBattery;
    }

    /**
     * Its place after the methods does not change its behaviour: like the other fields it starts
     * null, setPowerBatteryTemperature writes it, and getPowerBatteryTemperature reads it.
     */
    private String PowerBatteryTemperature;
}
