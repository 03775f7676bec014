/*
 * Holds the settings of one communication channel as plain strings, with one getter and one setter
 * per field. Only setId changes its input, by trimming it. Every other value, such as baud rates,
 * pins, voltage and the filter and template fields, is stored and returned exactly as given and is
 * never parsed. Callers must therefore convert any numbers themselves.
 */
package com.jallalor.mds.sdk.xml.model;

public class VCIParam {
    private String strCommunicationType;
    private String strECUBaudRate;
    private String strVCIBaudRate;
    private String strCanFrameMode;
    private String strCanSampling;//can通道的采样点
    private String strId;
    private String strLevel;
    private String strLogic;
    private String strSendPin;
    private String strReceivePin;
    private String strVoltage;
    private String strCanFilterID; // 过滤id
    private String strTemplateNumber;  // 模板id
    /**
     * Unlike the other fields, this one and strTemplateNumber keep the str prefix in their
     * accessor names.
     */
    private String strCanFilterIdGroupNum;


    public String getCanFilterID() {
        return strCanFilterID;
    }

    public String getCanFrameMode() {
        return strCanFrameMode;
    }

    /**
     * Reads the value stored by setCanSampling.
     */
    public String getCanSampling() {
        return strCanSampling;
    }

    public String getCommunicationType() {
        return strCommunicationType;
    }

    public String getECUBaudRate() {
        return strECUBaudRate;
    }

    public String getId() {
        return strId;
    }

    public String getLevel() {
        return strLevel;
    }

    public String getLogic() {
        return strLogic;
    }

    public String getReceivePin() {
        return strReceivePin;
    }

    public String getSendPin() {
        return strSendPin;
    }

    /**
     * The accessor name keeps the Str prefix, so callers must use it in that form.
     */
    public String getStrCanFilterIdGroupNum() {
        return strCanFilterIdGroupNum;
    }

    public String getStrTemplateNumber() {
        return strTemplateNumber;
    }

    public String getVCIBaudRate() {
        return strVCIBaudRate;
    }

    public String getVoltage() {
        return strVoltage;
    }

    /**
     * No trimming is done here, unlike setId, so surrounding spaces stay part of the value.
     */
    public void setCanFilterID(String strCanFilterID) {
        this.strCanFilterID = strCanFilterID;
    }

    public void setCanFrameMode(String strCanFrameMode) {
        this.strCanFrameMode = strCanFrameMode;
    }

    public void setCanSampling(String strCanSampling) {
        this.strCanSampling = strCanSampling;
    }

    public void setCommunicationType(String strCommunicationType) {
        this.strCommunicationType = strCommunicationType;
    }

    public void setECUBaudRate(String strECUBaudRate) {
        this.strECUBaudRate = strECUBaudRate;
    }

    /**
     * Whitespace at either end is removed while null passes through as null: " A1 " becomes "A1"
     * and a blank "   " becomes "".
     */
    public void setId(String id) {
        // The null check comes first because calling trim on null would throw.
        this.strId = id == null ? id : id.trim();
    }

    public void setLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public void setLogic(String strLogic) {
        this.strLogic = strLogic;
    }

    public void setReceivePin(String strReceivePin) {
        this.strReceivePin = strReceivePin;
    }

    public void setSendPin(String strSendPin) {
        this.strSendPin = strSendPin;
    }

    public void setStrCanFilterIdGroupNum(String strCanFilterIdGroupNum) {
        this.strCanFilterIdGroupNum = strCanFilterIdGroupNum;
    }

    public void setStrTemplateNumber(String strTemplateNumber) {
        this.strTemplateNumber = strTemplateNumber;
    }

    public void setVCIBaudRate(String strVCIBaudRate) {
        this.strVCIBaudRate = strVCIBaudRate;
    }

    public void setVoltage(String strVoltage) {
        this.strVoltage = strVoltage;
    }
}
