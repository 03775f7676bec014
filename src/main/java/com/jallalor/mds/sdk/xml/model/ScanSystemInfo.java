/*
 * Holds one system found by a scan: its Chinese and English names, its path, three state strings
 * and the DTCs read from it.
 */
package com.jallalor.mds.sdk.xml.model;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的系统：名称、英文名、路径、事件状态以及读到的故障码
 */
public class ScanSystemInfo {
    private String systemName;
    private String systemEnName;
    private String systemPath;
    /**
     * The three state values are opaque strings, and this class does not interpret them.
     */
    private String systemState;
    private String codedState;
    private String eventState;
    /**
     * Starts as an empty list, so results can be added through getDtcList without calling the
     * setter first.
     */
    private List<Dtc> dtcList = new ArrayList<>();

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemEnName() {
        return systemEnName;
    }

    public void setSystemEnName(String systemEnName) {
        this.systemEnName = systemEnName;
    }

    public String getSystemPath() {
        return systemPath;
    }

    public void setSystemPath(String systemPath) {
        this.systemPath = systemPath;
    }

    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    public String getCodedState() {
        return codedState;
    }

    public void setCodedState(String codedState) {
        this.codedState = codedState;
    }

    public String getEventState() {
        return eventState;
    }

    public void setEventState(String eventState) {
        this.eventState = eventState;
    }

    public List<Dtc> getDtcList() {
        return dtcList;
    }

    /**
     * Replaces the list reference itself, and a null here makes getDtcList return null.
     */
    public void setDtcList(List<Dtc> dtcList) {
        this.dtcList = dtcList;
    }
}
