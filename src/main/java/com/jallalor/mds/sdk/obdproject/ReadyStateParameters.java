/*
 * Holds the result of a readiness check as three text fields and a set of boolean flags, with
 * plain accessors and no logic. AnCheReportData.getReportData gets it through
 * OBDParametersList.getReadyStateParameters and copies only jxztxm and jxwwcxm into the report.
 * Every boolean starts false and every string starts null until it is set.
 */
package com.jallalor.mds.sdk.obdproject;

/**
 * 就绪状态检查的结果: 检查项目、未完成项目以及各项是否未完成
 */
public class ReadyStateParameters {
    /**
     * Sent as the "jxzt" field of the report JSON. A null here, or a null parameters object,
     * becomes an empty string there.
     */
    private String jxztxm;
    /**
     * Sent as the "jxwwcxm" field of the report JSON, with the same null-to-empty rule.
     */
    private String jxwwcxm;
    /**
     * The report builder does not read this field; it stays null until setImReadyState is called.
     */
    private String imReadyState;
    /**
     * Each flag is independent: setting one never changes another, and nothing here derives
     * haveReadyState from the per-system flags below.
     */
    private boolean haveReadyState;
    private boolean iuprCountThanTwo;
    /**
     * The per-system flags from here down start false, so a flag that was never set reads the same
     * as one set to false.
     */
    private boolean readyStateDOC;
    private boolean readyStateSCR;
    private boolean readyStateDPF;
    private boolean readyStateEGR;
    private boolean readyStatePOC;
    private boolean readyStateOSensors;
    private boolean readyStateOSHeater;
    private boolean readyStateGasolineEGR;
    private boolean readyStateCatalyticDevice;

    public String getJxztxm() {
        return jxztxm;
    }

    public void setJxztxm(String jxztxm) {
        this.jxztxm = jxztxm;
    }

    public String getJxwwcxm() {
        return jxwwcxm;
    }

    public void setJxwwcxm(String jxwwcxm) {
        this.jxwwcxm = jxwwcxm;
    }

    public String getImReadyState() {
        return imReadyState;
    }

    public void setImReadyState(String imReadyState) {
        this.imReadyState = imReadyState;
    }

    public boolean isHaveReadyState() {
        return haveReadyState;
    }

    public void setHaveReadyState(boolean haveReadyState) {
        this.haveReadyState = haveReadyState;
    }

    public boolean isIuprCountThanTwo() {
        return iuprCountThanTwo;
    }

    public void setIuprCountThanTwo(boolean iuprCountThanTwo) {
        this.iuprCountThanTwo = iuprCountThanTwo;
    }

    public boolean isReadyStateDOC() {
        return readyStateDOC;
    }

    public void setReadyStateDOC(boolean readyStateDOC) {
        this.readyStateDOC = readyStateDOC;
    }

    public boolean isReadyStateSCR() {
        return readyStateSCR;
    }

    public void setReadyStateSCR(boolean readyStateSCR) {
        this.readyStateSCR = readyStateSCR;
    }

    public boolean isReadyStateDPF() {
        return readyStateDPF;
    }

    public void setReadyStateDPF(boolean readyStateDPF) {
        this.readyStateDPF = readyStateDPF;
    }

    public boolean isReadyStateEGR() {
        return readyStateEGR;
    }

    public void setReadyStateEGR(boolean readyStateEGR) {
        this.readyStateEGR = readyStateEGR;
    }

    public boolean isReadyStatePOC() {
        return readyStatePOC;
    }

    public void setReadyStatePOC(boolean readyStatePOC) {
        this.readyStatePOC = readyStatePOC;
    }

    public boolean isReadyStateOSensors() {
        return readyStateOSensors;
    }

    public void setReadyStateOSensors(boolean readyStateOSensors) {
        this.readyStateOSensors = readyStateOSensors;
    }

    public boolean isReadyStateOSHeater() {
        return readyStateOSHeater;
    }

    public void setReadyStateOSHeater(boolean readyStateOSHeater) {
        this.readyStateOSHeater = readyStateOSHeater;
    }

    public boolean isReadyStateGasolineEGR() {
        return readyStateGasolineEGR;
    }

    public void setReadyStateGasolineEGR(boolean readyStateGasolineEGR) {
        this.readyStateGasolineEGR = readyStateGasolineEGR;
    }

    public boolean isReadyStateCatalyticDevice() {
        return readyStateCatalyticDevice;
    }

    public void setReadyStateCatalyticDevice(boolean readyStateCatalyticDevice) {
        this.readyStateCatalyticDevice = readyStateCatalyticDevice;
    }
}
