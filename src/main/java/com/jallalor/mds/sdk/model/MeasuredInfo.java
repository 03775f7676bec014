/*
 * Plain name/value pair for one measurement; both start empty, so the getters return null only if
 * null was set.
 */
package com.jallalor.mds.sdk.model;

/**
 * 一项测量结果：名称与测量值
 */
public class MeasuredInfo {
    private String measuredName = "";
    private String measuredValue = "";

    public String getMeasuredName() {
        return measuredName;
    }

    public void setMeasuredName(String measuredName) {
        this.measuredName = measuredName;
    }

    public String getMeasuredValue() {
        return measuredValue;
    }

    public void setMeasuredValue(String measuredValue) {
        this.measuredValue = measuredValue;
    }
}
