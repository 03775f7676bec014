/*
 * Describes one downloadable menu entry: brand, vehiclenum, two int version parts, URL and a
 * Progress object.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 下载菜单项
 */
public class DownloadMenuBean {

    private String vehicleBrand;
    private String vehiclenum;
    /**
     * Both version parts are ints that default to 0 when unset.
     */
    private int masterversion;
    private int secondversion;
    private String url;
    /**
     * Held by reference; setProgress replaces it wholesale and getProgress returns that same
     * object.
     */
    private Progress progress;

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(String vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    public int getMasterversion() {
        return masterversion;
    }

    public void setMasterversion(int masterversion) {
        this.masterversion = masterversion;
    }

    public int getSecondversion() {
        return secondversion;
    }

    public void setSecondversion(int secondversion) {
        this.secondversion = secondversion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
