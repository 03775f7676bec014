/*
 * Value for a reported diagnosis state holding sn, VIN and an action code. It is set only in the
 * constructor, since there are no setters.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 上报的诊断状态内容
 */
public class DsStateContent {
    private String sn;
    private String vin;
    private int action;

    public DsStateContent(String sn, String vin, int action) {
        this.sn = sn;
        this.vin = vin;
        this.action = action;
    }

    public String getSn() {
        return sn;
    }

    public String getVin() {
        return vin;
    }

    public int getAction() {
        return action;
    }
}
