/*
 * Carries the outcome of one OBD inspection as string fields. These cover the inspection, station
 * and vehicle identifiers, start and end times, and ODO. They also hold the fault indicator and
 * communication state, fault codes and readiness, and CALID and CVN pairs for the ECU, ACU and
 * OCU. The rest hold the verdict, recheck details and device information. Every field starts as an
 * empty string and has exactly one getter and one setter that pass the value through unchanged. A
 * partly filled object therefore still yields "" for each unset value. No method reads any other
 * field, so the setters can be called in any order.
 */
package com.jallalor.mds.sdk.obdproject.anche;

public class LiuZhouObdResult {

    /**
     * InspectionNum, StationCode, VIN, VLPN and VLPNColor use the same names as fields in
     * LiuZhouGetWait and LiuZhouWaitData. Nothing here links them to, or checks them against,
     * those objects.
     */
    private String InspectionNum = "";
    private String StationCode = "";//检测站唯一编码
    private String VIN = "";
    private String VLPN = "";
    private String VLPNColor = "";
    /**
     * Start and end times are free-form strings. No format is enforced, and the end time is not
     * checked to follow the start time.
     */
    private String OBDInspectStartTime = "";
    private String OBDInspectEndTime = "";
    /**
     * ODO is stored as text, so a reading such as 12345.6 stays exactly as given, with no rounding
     * or unit conversion. A caller that needs a number must parse it.
     */
    private String ODO = "";
    private String FaultIndicatorLighten = "";
    /**
     * The Is… flags and the fault fields are strings rather than booleans. The encoding of a yes
     * or no value is whatever the caller sets, and an unset flag reads as "".
     */
    private String IsCommunicated = "";
    private String CommFailReason = "";
    private String FaultIndicator = "";
    private String IsHaveFaultCode = "";
    private String FaultInfo = "";
    private String UnDoneReadyStatus = "";
    private String UnFinifishedItem = "";
    /**
     * The ECU, ACU and OCU each have their own CALID and CVN pair, and each value is set on its
     * own. Filling one unit's pair leaves the other units' values at "".
     */
    private String ECU_CALID = "";
    private String ECU_CVN = "";
    private String ACU_CVN = "";
    private String ACU_CALID = "";
    private String OCU_CALID = "";
    private String OCU_CVN = "";
    private String StatusCoherence = "";
    private String CheckPerson = "";

    /**
     * InspectionTimes is also a string, so a count such as 2 is held as "2" and is never
     * incremented or compared here.
     */
    private String OBDInspectResult = "";
    private String IsNeedReCheck = "";
    private String ReCheckContent = "";
    private String InspectionNature = "";
    private String InspectionTimes = "";
    private String DeviceMANU = "";

    /**
     * DeviceType, OBDType and RemoteCommunicated follow the same pattern: plain strings defaulting
     * to "", with no allowed set of values checked.
     */
    private String DeviceType = "";
    private String OBDType = "";
    private String RemoteCommunicated = "";

    /**
     * Accessor names match the field names exactly, including their capitals and underscores. Each
     * getter returns the stored reference directly.
     */
    public String getACU_CALID() {
        return ACU_CALID;
    }

    public String getACU_CVN() {
        return ACU_CVN;
    }

    public String getCheckPerson() {
        return CheckPerson;
    }

    public String getCommFailReason() {
        return CommFailReason;
    }

    public String getDeviceMANU() {
        return DeviceMANU;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getECU_CALID() {
        return ECU_CALID;
    }

    public String getECU_CVN() {
        return ECU_CVN;
    }

    public String getFaultIndicator() {
        return FaultIndicator;
    }

    public String getFaultIndicatorLighten() {
        return FaultIndicatorLighten;
    }

    public String getFaultInfo() {
        return FaultInfo;
    }

    public String getInspectionNature() {
        return InspectionNature;
    }

    public String getInspectionNum() {
        return InspectionNum;
    }

    public String getInspectionTimes() {
        return InspectionTimes;
    }

    public String getIsCommunicated() {
        return IsCommunicated;
    }

    public String getIsHaveFaultCode() {
        return IsHaveFaultCode;
    }

    public String getIsNeedReCheck() {
        return IsNeedReCheck;
    }

    public String getOBDInspectEndTime() {
        return OBDInspectEndTime;
    }

    public String getOBDInspectResult() {
        return OBDInspectResult;
    }

    public String getOBDInspectStartTime() {
        return OBDInspectStartTime;
    }

    public String getOBDType() {
        return OBDType;
    }

    public String getOCU_CALID() {
        return OCU_CALID;
    }

    public String getOCU_CVN() {
        return OCU_CVN;
    }

    public String getODO() {
        return ODO;
    }

    public String getReCheckContent() {
        return ReCheckContent;
    }

    public String getRemoteCommunicated() {
        return RemoteCommunicated;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getStatusCoherence() {
        return StatusCoherence;
    }

    public String getUnDoneReadyStatus() {
        return UnDoneReadyStatus;
    }

    public String getUnFinifishedItem() {
        return UnFinifishedItem;
    }

    public String getVIN() {
        return VIN;
    }

    public String getVLPN() {
        return VLPN;
    }

    public String getVLPNColor() {
        return VLPNColor;
    }

    /**
     * Setters accept null and store it. After that, the matching getter returns null instead of
     * the "" default.
     */
    public void setACU_CALID(String ACU_CALID) {
        this.ACU_CALID = ACU_CALID;
    }

    public void setACU_CVN(String ACU_CVN) {
        this.ACU_CVN = ACU_CVN;
    }

    public void setCheckPerson(String checkPerson) {
        CheckPerson = checkPerson;
    }

    public void setCommFailReason(String commFailReason) {
        CommFailReason = commFailReason;
    }

    public void setDeviceMANU(String deviceMANU) {
        DeviceMANU = deviceMANU;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setECU_CALID(String ECU_CALID) {
        this.ECU_CALID = ECU_CALID;
    }

    public void setECU_CVN(String ECU_CVN) {
        this.ECU_CVN = ECU_CVN;
    }

    public void setFaultIndicator(String faultIndicator) {
        FaultIndicator = faultIndicator;
    }

    public void setFaultIndicatorLighten(String faultIndicatorLighten) {
        FaultIndicatorLighten = faultIndicatorLighten;
    }

    public void setFaultInfo(String faultInfo) {
        FaultInfo = faultInfo;
    }

    public void setInspectionNature(String inspectionNature) {
        InspectionNature = inspectionNature;
    }

    public void setInspectionNum(String inspectionNum) {
        InspectionNum = inspectionNum;
    }

    public void setInspectionTimes(String inspectionTimes) {
        InspectionTimes = inspectionTimes;
    }

    public void setIsCommunicated(String isCommunicated) {
        IsCommunicated = isCommunicated;
    }

    public void setIsHaveFaultCode(String isHaveFaultCode) {
        IsHaveFaultCode = isHaveFaultCode;
    }

    public void setIsNeedReCheck(String isNeedReCheck) {
        IsNeedReCheck = isNeedReCheck;
    }

    public void setOBDInspectEndTime(String OBDInspectEndTime) {
        this.OBDInspectEndTime = OBDInspectEndTime;
    }

    public void setOBDInspectResult(String OBDInspectResult) {
        this.OBDInspectResult = OBDInspectResult;
    }

    public void setOBDInspectStartTime(String OBDInspectStartTime) {
        this.OBDInspectStartTime = OBDInspectStartTime;
    }

    public void setOBDType(String OBDType) {
        this.OBDType = OBDType;
    }

    public void setOCU_CALID(String OCU_CALID) {
        this.OCU_CALID = OCU_CALID;
    }

    public void setOCU_CVN(String OCU_CVN) {
        this.OCU_CVN = OCU_CVN;
    }

    public void setODO(String ODO) {
        this.ODO = ODO;
    }

    public void setReCheckContent(String reCheckContent) {
        ReCheckContent = reCheckContent;
    }

    public void setRemoteCommunicated(String remoteCommunicated) {
        RemoteCommunicated = remoteCommunicated;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setStatusCoherence(String statusCoherence) {
        StatusCoherence = statusCoherence;
    }

    public void setUnDoneReadyStatus(String unDoneReadyStatus) {
        UnDoneReadyStatus = unDoneReadyStatus;
    }

    public void setUnFinifishedItem(String unFinifishedItem) {
        UnFinifishedItem = unFinifishedItem;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setVLPN(String VLPN) {
        this.VLPN = VLPN;
    }

    public void setVLPNColor(String VLPNColor) {
        this.VLPNColor = VLPNColor;
    }
}
