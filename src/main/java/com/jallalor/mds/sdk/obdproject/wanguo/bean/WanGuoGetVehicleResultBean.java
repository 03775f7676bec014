/*
 * Holds a get-vehicle result with its command, serial, status and message strings and its vehicle
 * entries, all behind unchecked getters and setters, every field starting null.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

import java.util.List;

public class WanGuoGetVehicleResultBean {
   /**
    * 车辆信息的返回状态
    */



    private String CMD;
    private String Serial;
    private String Status;
    private String Message;
    /**
     * Unlike WanGuoGetVehicleBean, Vehicle here is a list, so one result can carry several vehicle
     * entries or none.
     */
    private List<WanGuoVehicleResultBean> Vehicle;

    public String getCMD() {
        return CMD;
    }

    public String getMessage() {
        return Message;
    }

    public String getSerial() {
        return Serial;
    }

    public String getStatus() {
        return Status;
    }

    public List<WanGuoVehicleResultBean> getVehicle() {
        return Vehicle;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setVehicle(List<WanGuoVehicleResultBean> vehicle) {
        Vehicle = vehicle;
    }


}
