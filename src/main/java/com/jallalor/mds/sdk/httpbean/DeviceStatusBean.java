/*
 * Holds a VCI number and a status flag.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 设备状态
 */
public class DeviceStatusBean {

    private String vciNum;
    private boolean status;

    public String getVciNum() {
        return vciNum;
    }

    public void setVciNum(String vciNum) {
        this.vciNum = vciNum;
    }

    /**
     * getStatus and isStatus return the same field, so either accessor name works.
     */
    public boolean getStatus() {
        return status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
