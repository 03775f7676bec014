/*
 * Mutable bean that groups one reading set into lists of CalibrationValue (data stream, fault
 * codes, freeze-frame data stream, iupr, ready status, vehicle information) and plain strings
 * (hardVersion, softVersion, jzsj, productMade, productModel, rylx, vcinumber). Each field has a
 * plain getter and setter with no checks or conversion. Every field starts null and stays null
 * until its setter runs, so readers must handle null lists and strings.
 */
package com.jallalor.mds.sdk.obdproject.calibration;

import java.util.List;

public class CalibrationData {

    /**
     * 数据流
     */
    private List<CalibrationValue> dataStream;

    /**
     * Like the other list fields, this may hold null or an empty list; no setter validates its
     * input.
     */
    private List<CalibrationValue> faultCode;


    /**
     * 冻结帧数据流
     */
    private List<CalibrationValue> freezeFrameDataStream;


    private String hardVersion;

    private List<CalibrationValue> iupr;

    private String jzsj;

    private String productMade;

    /**
     * 产品代号
     */
    private String productModel;

    private List<CalibrationValue> readyStatus;

    private String rylx;

    private List<CalibrationValue> vehicleInformation;
    private String softVersion;

    /**
     * The stored list itself is returned, so a caller that adds or removes entries changes this
     * object's contents too.
     */
    public List<CalibrationValue> getDataStream() {
        return dataStream;
    }

    public List<CalibrationValue> getFaultCode() {
        return faultCode;
    }

    public List<CalibrationValue> getFreezeFrameDataStream() {
        return freezeFrameDataStream;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public List<CalibrationValue> getIupr() {
        return iupr;
    }

    public String getJzsj() {
        return jzsj;
    }

    public String getProductMade() {
        return productMade;
    }

    public String getProductModel() {
        return productModel;
    }

    public List<CalibrationValue> getReadyStatus() {
        return readyStatus;
    }

    public String getRylx() {
        return rylx;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getVcinumber() {
        return vcinumber;
    }

    public List<CalibrationValue> getVehicleInformation() {
        return vehicleInformation;
    }

    /**
     * The caller's list is kept by reference; later changes the caller makes to it show through
     * getDataStream.
     */
    public void setDataStream(List<CalibrationValue> dataStream) {
        this.dataStream = dataStream;
    }

    public void setFaultCode(List<CalibrationValue> faultCode) {
        this.faultCode = faultCode;
    }

    public void setFreezeFrameDataStream(List<CalibrationValue> freezeFrameDataStream) {
        this.freezeFrameDataStream = freezeFrameDataStream;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setIupr(List<CalibrationValue> iupr) {
        this.iupr = iupr;
    }

    public void setJzsj(String jzsj) {
        this.jzsj = jzsj;
    }

    public void setProductMade(String productMade) {
        this.productMade = productMade;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setReadyStatus(List<CalibrationValue> readyStatus) {
        this.readyStatus = readyStatus;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setVcinumber(String vcinumber) {
        this.vcinumber = vcinumber;
    }

    public void setVehicleInformation(List<CalibrationValue> vehicleInformation) {
        this.vehicleInformation = vehicleInformation;
    }

    /**
     * Backs getVcinumber and setVcinumber; being declared after the accessors changes nothing in
     * how it is read or written.
     */
    private String vcinumber;


}
