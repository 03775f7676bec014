/*
 * Plain data holder for a vehicle series entry with incremental update details. It uses the same
 * core fields as DownloadVehicle plus a dev version path, a lifecycle value and a language list.
 * Unlike DownloadVehicle, its id is an int and it is not Parcelable, so there is no serialization
 * order to keep in step. Every member is a simple getter or setter with no checks.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

public class IncrementVehicleDownloadInfo {

    private String cipherCode;
    private String name;
    /**
     * This is an int, whereas DownloadVehicle uses Object for id; an id that is never set reads as
     * 0.
     */
    private int id;
    private String vehicleCode;
    private String versionNum;
    private String clientPath;
    private String en;
    private String versionPath;
    private String brandEn;
    private String brandName;
    /**
     * Starts at 1 rather than 0, so an instance whose lifecycle is never set reports 1.
     */
    private int lifecycle = 1;
    private String devVersionPath;
    private String countryName;
    private String countryEn;
    /**
     * The element type is left open, so callers can read entries only as Object, and the setter
     * accepts a list of any element type.
     */
    private List<?> languageList;
    /**
     * Stored and returned by reference, so changes to the list passed in are visible through this
     * object.
     */
    private List<IncrementInfoBean> diagnosisVersionIncrementInfo;

    public String getBrandEn() {
        return brandEn;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCipherCode() {
        return cipherCode;
    }

    public String getClientPath() {
        return clientPath;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDevVersionPath() {
        return devVersionPath;
    }

    public List<IncrementInfoBean> getDiagnosisVersionIncrementInfo() {
        return diagnosisVersionIncrementInfo;
    }

    public String getEn() {
        return en;
    }

    public int getId() {
        return id;
    }

    public List<?> getLanguageList() {
        return languageList;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public String getName() {
        return name;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }

    public void setClientPath(String clientPath) {
        this.clientPath = clientPath;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDevVersionPath(String devVersionPath) {
        this.devVersionPath = devVersionPath;
    }

    public void setDiagnosisVersionIncrementInfo(List<IncrementInfoBean> diagnosisVersionIncrementInfo) {
        this.diagnosisVersionIncrementInfo = diagnosisVersionIncrementInfo;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageList(List<?> languageList) {
        this.languageList = languageList;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setVersionPath(String versionPath) {
        this.versionPath = versionPath;
    }
}
