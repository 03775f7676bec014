/*
 * Groups the ECU-information items to read under one group ID.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取ECU信息功能库：所属组ID及要读取的项目
 */
public class ReadFunctionDataLib {
    private String groupId;
    /**
     * Starts as an empty list, so getReadVehicleInfoItemList never returns null unless the setter
     * has been given null.
     */
    private List<ReadVehicleDataInfoItem> readVehicleInfoItemList = new ArrayList<>();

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
        // Stores the caller's list itself rather than a copy.
        this.readVehicleInfoItemList = readVehicleInfoItemList;
    }
}
