/*
 * Diagnosis program path for a brand, filled by Gson from the sp.resource.path reply in
 * SpUpgradeModel.loadBrandPath. Fields absent from the reply stay null.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

/**
 * 品牌对应的诊断程序路径（国家/品牌目录）
 */
public class DiagnosePathBrandDto {
    private String country;
    private String brand;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
