/*
 * Holds one battery-pack reading as three strings: the item's name, its value and its unit. The
 * value is kept as text and never parsed here.
 */
package com.jallalor.mds.sdk.shfd;

/**
 * 电池包的一项数据: 名称、数值与单位
 */
public class BatteryItemData {
    private String systemName;
    private String value;
    private String unit;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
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
