/*
 * Lists the data streams taking part in speed monitoring.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 车速监控配置：参与监控的数据流
 */
public class SpeedMonitor {
    /**
     * Starts empty, and the setter swaps in the caller's list without copying it.
     */
    private List<SpeedMonitorId> speedMonitorIdList = new ArrayList<>();

    public List<SpeedMonitorId> getSpeedMonitorIdList() {
        return speedMonitorIdList;
    }

    public void setSpeedMonitorIdList(List<SpeedMonitorId> speedMonitorIdList) {
        this.speedMonitorIdList = speedMonitorIdList;
    }
}
