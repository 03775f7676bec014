/*
 * Serializable holder for one OBD check record. CheckRecordManager fills it from a table row and
 * turns it back into column values when saving or updating. Each string field maps to a TEXT
 * column of the same name, id is the row key, and the two upload flags are stored as 0 or 1.
 */
package com.jallalor.mds.sdk.nmobd;

import java.io.Serializable;

/**
 * OBD 检测记录, 保存在 checkRecords.db 中; select 只用于列表勾选, 不保存
 */
public class CheckRecord implements Serializable {
    /**
     * This is 0 until save stores the row id returned by SQLiteDatabase.insert; that value is -1
     * if the insert fails. updateRecord finds the row by this id.
     */
    private long id;
    private String licensePlateNumber;
    private String carType;
    /**
     * Stored as plain text, so record order comes from id and not from this value.
     */
    private String detectionTime;
    private String vin;
    /**
     * This has a column of its own, separate from vin.
     */
    private String wVin;
    /**
     * Stored and read back as a single text column; CheckRecordManager never parses it.
     */
    private String checkResultsJson;
    private String checkResult;
    private String communicationStatus;
    private String fuelType;
    private String made;
    private String madeDate;
    private String engType;
    private String vciSn;
    /**
     * Like checkResultsJson, this is kept and returned as opaque text.
     */
    private String obdRpData;
    /**
     * A false value is stored as 0, which is what uploadRecords selects on.
     */
    private boolean uploadState;
    /**
     * This is its own 0/1 column, separate from uploadState; no query filters on it.
     */
    private boolean uploadSuccess;
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDetectionTime() {
        return detectionTime;
    }

    public void setDetectionTime(String detectionTime) {
        this.detectionTime = detectionTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getwVin() {
        return wVin;
    }

    public void setwVin(String wVin) {
        this.wVin = wVin;
    }

    public String getCheckResultsJson() {
        return checkResultsJson;
    }

    public void setCheckResultsJson(String checkResultsJson) {
        this.checkResultsJson = checkResultsJson;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCommunicationStatus() {
        return communicationStatus;
    }

    public void setCommunicationStatus(String communicationStatus) {
        this.communicationStatus = communicationStatus;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getMade() {
        return made;
    }

    public void setMade(String made) {
        this.made = made;
    }

    public String getMadeDate() {
        return madeDate;
    }

    public void setMadeDate(String madeDate) {
        this.madeDate = madeDate;
    }

    public String getEngType() {
        return engType;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public String getVciSn() {
        return vciSn;
    }

    public void setVciSn(String vciSn) {
        this.vciSn = vciSn;
    }

    public String getObdRpData() {
        return obdRpData;
    }

    public void setObdRpData(String obdRpData) {
        this.obdRpData = obdRpData;
    }

    /**
     * Read back as true for any non-zero stored value.
     */
    public boolean isUploadState() {
        return uploadState;
    }

    public void setUploadState(boolean uploadState) {
        this.uploadState = uploadState;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
