/*
 * One vehicle-information item to read, given by an item ID and a display name.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 读取车辆信息的一项：ID与名称
 */
public class ReadVehicleDataInfoItem {
    /**
     * Both fields start as null.
     */
    private String itemId;
    private String name;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
