/*
 * Flat holder of a download-info reply: a result code together with cipher, version, client-path
 * and vehicle-number fields, each stored as a String behind a plain getter and setter.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 车型下载信息
 */
public class VehicleDownloadInfo {

    /**
     * Kept as text like the other five fields, so a numeric code is compared as a string and a
     * field that was never set stays null.
     */
    private String resultcode;
    private String ciphercode;
    private String versionpath;
    private String versionnum;
    private String clientpath;
    private String vehiclenum;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getCiphercode() {
        return ciphercode;
    }

    public void setCiphercode(String ciphercode) {
        this.ciphercode = ciphercode;
    }

    public String getVersionpath() {
        return versionpath;
    }

    public void setVersionpath(String versionpath) {
        this.versionpath = versionpath;
    }

    public String getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public String getClientpath() {
        return clientpath;
    }

    public void setClientpath(String clientpath) {
        this.clientpath = clientpath;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(String vehiclenum) {
        this.vehiclenum = vehiclenum;
    }
}
