/*
 * Groups, under one group ID, the info items to read together with two lists of data-stream IDs:
 * one for ordinary scanning and one for secure scanning.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描数据流库：所属组ID、读取项目、扫描的数据流ID以及安全扫描的数据流ID
 */
public class ScanDataStreamLib {
    private String groupId;
    /**
     * All three lists start empty, so the getters return a usable list until a setter replaces it.
     */
    private List<ReadVehicleDataInfoItem> readVehicleInfoItemList = new ArrayList<>();
    /**
     * Holds IDs as plain strings, kept in the order they were added.
     */
    private List<String> scanDataIdList = new ArrayList<>();
    private List<String> secureScanDataIdList = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<ReadVehicleDataInfoItem> getReadVehicleInfoItemList() {
        return readVehicleInfoItemList;
    }

    public void setReadVehicleInfoItemList(List<ReadVehicleDataInfoItem> readVehicleInfoItemList) {
        this.readVehicleInfoItemList = readVehicleInfoItemList;
    }

    public List<String> getScanDataIdList() {
        return scanDataIdList;
    }

    /**
     * Each list setter stores the given list itself, so later changes the caller makes to it show
     * up here.
     */
    public void setScanDataIdList(List<String> scanDataIdList) {
        this.scanDataIdList = scanDataIdList;
    }

    public List<String> getSecureScanDataIdList() {
        return secureScanDataIdList;
    }

    public void setSecureScanDataIdList(List<String> secureScanDataIdList) {
        this.secureScanDataIdList = secureScanDataIdList;
    }
}
