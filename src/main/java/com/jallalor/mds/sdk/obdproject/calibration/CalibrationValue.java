/*
 * One name, value and unit triple kept entirely as Strings; a reading such as value "12.5" with
 * unit "V" stays two separate strings, with no conversion or checking.
 */
package com.jallalor.mds.sdk.obdproject.calibration;

/**
 * 标定数据的一项: 名称、数值与单位
 */
public class CalibrationValue {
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
