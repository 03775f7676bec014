/*
 * Names one data stream for speed monitoring by its group ID and its own ID, both strings.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 车速监控用的数据流：所在数据流组ID与数据流ID
 */
public class SpeedMonitorId {
    /**
     * Both IDs start as null.
     */
    private String dsGroupId;
    private String dsId;

    public String getDsGroupId() {
        return dsGroupId;
    }

    public void setDsGroupId(String dsGroupId) {
        this.dsGroupId = dsGroupId;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }
}
