/*
 * Serializable holder for one diagnostic read result. The string fields start empty and the value
 * list starts as an empty Vector, so readers see no null there unless a setter stores one, while
 * titleLeader starts null.
 */
package com.jallalor.mds.sdk.analyse;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 读系统 VIN 等诊断结果：vin 为读到的内容（多系统时为 VincReadResult 的 json），titleLeader 为功能路径标题，
 * vectorValue 为按位置排列的值，vehicle_info 为车辆信息（界面显示的一步数据 UiShowData 即诊断结果的一种）
 */
public class VinSystemResult implements Serializable {
    private String vin = "";
    private IntentTitleLeader titleLeader;
    /**
     * Vector synchronizes each single call, and setVectorValue can replace it with any List.
     */
    private List<String> vectorValue = new Vector<>();
    private String vehicle_info = "";

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public IntentTitleLeader getTitleLeader() {
        return titleLeader;
    }

    public void setTitleLeader(IntentTitleLeader titleLeader) {
        this.titleLeader = titleLeader;
    }

    public List<String> getVectorValue() {
        return vectorValue;
    }

    public void setVectorValue(List<String> vectorValue) {
        this.vectorValue = vectorValue;
    }

    public String getVehicle_info() {
        return vehicle_info;
    }

    public void setVehicle_info(String vehicle_info) {
        this.vehicle_info = vehicle_info;
    }
}
