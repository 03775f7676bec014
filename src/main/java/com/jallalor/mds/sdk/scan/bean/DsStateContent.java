package com.jallalor.mds.sdk.scan.bean;

/**
 * 上报的诊断状态内容
 */
public class DsStateContent {
    private String sn;
    private String vin;
    private String action;

    public DsStateContent(String sn, String vin, String action) {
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

    public String getAction() {
        return action;
    }
}
