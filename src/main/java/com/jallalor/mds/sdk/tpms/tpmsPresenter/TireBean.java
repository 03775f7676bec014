/*
 * One tire's sensor data, all as strings and all null until set. TpActivationPresenter.readSensor
 * reads WZ to build its request. It then fills ID with 8 uppercase hex digits, QY with a decimal
 * value, WD with a value that can be negative, and PL with two decimal places.
 */
package com.jallalor.mds.sdk.tpms.tpmsPresenter;

import java.io.Serializable;

/**
 * 一个轮胎的胎压数据: 位置(WZ)、传感器ID、压力(QY)、温度(WD)、频率(PL)
 */
public class TireBean implements Serializable {
    private String WZ;
    private String ID;
    private String QY;
    private String WD;
    private String PL;

    public String getWZ() {
        return WZ;
    }

    public void setWZ(String WZ) {
        this.WZ = WZ;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getQY() {
        return QY;
    }

    public void setQY(String QY) {
        this.QY = QY;
    }

    public String getWD() {
        return WD;
    }

    public void setWD(String WD) {
        this.WD = WD;
    }

    public String getPL() {
        return PL;
    }

    public void setPL(String PL) {
        this.PL = PL;
    }
}
