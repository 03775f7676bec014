/*
 * Group row for the country/brand list, holding an item id, type, title and its child rows.
 */
package com.jallalor.mds.sdk.vin.bean;

import java.util.List;

/**
 * 车系国家分组
 */
public class VehicleCountryGroupBean {
    private int itemId;
    private int itemType;
    private String title;
    private List<VehicleCountryChildBean> childs;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VehicleCountryChildBean> getChilds() {
        return childs;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getChilds.
     */
    public void setChilds(List<VehicleCountryChildBean> childs) {
        this.childs = childs;
    }
}
