/*
 * Name, value and unit strings for one data entry; the value is kept as text and not parsed.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 版本/冻结帧数据
 */
public class DataInfo {
    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
