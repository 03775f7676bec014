/*
 * Holds one result row of an on-board test: three identifiers stored as value-and-note
 * EngineControlData pairs, followed by the measured value, its limits and the verdict, all as
 * strings.
 */
package com.jallalor.mds.sdk.isuzuj3;

/**
 * 车载测试(OBD 模式 6)的一行结果: 监测ID、测试ID、单位ID与测试值、最小值、最大值、结果
 */
public class EngineControlInfo {
    private EngineControlData monitorId;
    private EngineControlData testId;
    private EngineControlData unitId;
    /**
     * current, min and max are strings, so they are shown as received and any numeric comparison
     * against the limits is left to the caller.
     */
    private String current;
    private String min;
    private String max;
    /**
     * A string verdict, not a boolean, so its wording is whatever the producer put there.
     */
    private String result;

    public EngineControlData getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(EngineControlData monitorId) {
        this.monitorId = monitorId;
    }

    public EngineControlData getTestId() {
        return testId;
    }

    public void setTestId(EngineControlData testId) {
        this.testId = testId;
    }

    public EngineControlData getUnitId() {
        return unitId;
    }

    public void setUnitId(EngineControlData unitId) {
        this.unitId = unitId;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
