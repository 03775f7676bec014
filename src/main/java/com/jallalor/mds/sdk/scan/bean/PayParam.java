/*
 * Plain mutable holder for four payment parameters, each read and written through a matching
 * getter and setter with no checks or conversion; the numeric fields default to 0 and the strings
 * to null.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 支付参数
 */
public class PayParam {
    private int w;
    private String sn;
    private String vin;
    private long vehicle;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getVehicle() {
        return vehicle;
    }

    public void setVehicle(long vehicle) {
        this.vehicle = vehicle;
    }
}
