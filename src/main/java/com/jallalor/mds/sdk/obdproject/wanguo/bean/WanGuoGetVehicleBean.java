/*
 * Pairs a command and serial with one WanGuoVehicleResultBean in plain fields with getters and
 * setters; nothing is checked and every field starts null.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

public class WanGuoGetVehicleBean {

    private String CMD;
    private String Serial;
    private WanGuoVehicleResultBean Vehicle;

    public String getCMD() {
        return CMD;
    }

    public String getSerial() {
        return Serial;
    }

    public WanGuoVehicleResultBean getVehicle() {
        return Vehicle;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public void setVehicle(WanGuoVehicleResultBean vehicle) {
        Vehicle = vehicle;
    }


}
