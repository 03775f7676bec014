/*
 * Plain data holder for one charging-port reading: control ID, name, value and unit as strings,
 * plus a main flag that is false until set. AnCheSingleton keeps a list of these for the current
 * check.
 */
package com.jallalor.mds.sdk.obdproject;

/**
 * 充电口的一项数据: 控件 ID、名称、数值、单位, main 表示主要数据项
 */
public class ChargingPortData {
    private String id;
    private String name;
    private String value;
    private String unit;
    private boolean main;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    /**
     * Null fields print as the text null inside the quotes, for example id='null'.
     */
    @Override
    public String toString() {
        return "ChargingPortData{id='" + id + "', name='" + name + "', value='" + value + "', unit='" + unit + "', main=" + main + "}";
    }
}
