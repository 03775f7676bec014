/*
 * Plain mutable holder for one data-stream reading, where every field is a String. Numbers and
 * units are kept as text, so any parsing is left to callers.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

/**
 * 一条数据流: 系统号、名称、数值与单位
 */
public class KsbDataStream {
    private String sysID;
    private String context;
    /**
     * Kept apart from unit, so a reading and its unit are two separate strings.
     */
    private String value;
    private String unit;

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
