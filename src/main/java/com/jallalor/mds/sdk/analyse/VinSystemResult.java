package com.jallalor.mds.sdk.analyse;

import com.jallalor.mds.sdk.model.IntentTitleLeader;

import java.io.Serializable;

/**
 * 读系统 VIN 等诊断结果：vin 为读到的内容（多系统时为 VincReadResult 的 json），titleLeader 为功能路径标题
 */
public class VinSystemResult implements Serializable {
    private String vin;
    private IntentTitleLeader titleLeader;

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
}
