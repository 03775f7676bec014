/*
 * Plain holder pairing a diagnose path with its update date, both kept as strings with no parsing
 * or checks.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 诊断路径信息
 */
public class DiagnosePathInfo {
    private String path;
    private String updateDate;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
