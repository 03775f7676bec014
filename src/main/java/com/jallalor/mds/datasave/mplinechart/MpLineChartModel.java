/*
 * Plain mutable holder for three strings: an id, a lable and a unit. Each is set and read only
 * through its own setter and getter, and each is null until set.
 */
package com.jallalor.mds.datasave.mplinechart;

public class MpLineChartModel {
    private String id;
    private String lable;
    private String unit;

    public String getId() {
        return id;
    }

    public String getLable() {
        return lable;
    }

    public String getUnit() {
        return unit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
