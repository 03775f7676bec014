/*
 * Latitude and longitude kept as strings; they are not parsed or range-checked here.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * GPS 信息
 */
public class DsGPSInfo {
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
