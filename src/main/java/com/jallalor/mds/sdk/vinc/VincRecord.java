/*
 * Mutable bean for one VIN check record: an id, car number, check time, VIN, two state flags and a
 * JSON result string. It has only getters and setters, with no validation or logic.
 */
package com.jallalor.mds.sdk.vinc;

/**
 * VINC 记录
 */
public class VincRecord {
    /**
     * Primitive fields start at 0 or false and the strings at null until their setters run.
     */
    private long id;
    private String carNum;
    private long checkTime;
    private String vin;
    private boolean resultState;
    private boolean uploadState;
    private String resultJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public boolean isResultState() {
        return resultState;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    public boolean isUploadState() {
        return uploadState;
    }

    public void setUploadState(boolean uploadState) {
        this.uploadState = uploadState;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
}
