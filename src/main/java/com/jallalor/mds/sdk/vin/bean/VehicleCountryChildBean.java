/*
 * Child row of the country/brand list: an item id and type, the RouteMenuTable it stands for, a
 * title and the id of its parent group. Fields are set and read through plain accessors without
 * checks.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 车系国家子项
 */
public class VehicleCountryChildBean {
    private int itemId;
    private int itemType;
    private RouteMenuTable routeMenu;
    private String title;
    /**
     * Links the child to its group; nothing here checks that such a group exists.
     */
    private int groupId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public RouteMenuTable getRouteMenu() {
        return routeMenu;
    }

    public void setRouteMenu(RouteMenuTable routeMenu) {
        this.routeMenu = routeMenu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
