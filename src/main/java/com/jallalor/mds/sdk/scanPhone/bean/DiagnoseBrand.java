/*
 * Brand resource record that Gson fills from the platform reply to sp.resource.brand in
 * SpUpgradeModel.loadBrand: country, brand, version and a download address. Any field missing from
 * the reply stays null.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

/**
 * 平台返回的诊断品牌资源信息
 */
public class DiagnoseBrand {
    private String country;
    private String brand;
    private String version;
    private String downloadUrl;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
