/*
 * Holds one item record that XStream reads from or writes to an XML element named Item, with every
 * value kept as text. The fields have no initial values, so each getter returns null until its
 * setter runs or XStream fills the field.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 排放比对设备相关数据
 */
@XStreamAlias("Item")
public class HuaYanEmissionDevice {
    /**
     * ItemRemarks is capitalised while the other four fields are not, and XStream uses these exact
     * spellings as child element names.
     */
    private String ItemRemarks;
    private String isVetoItem;
    private String itemCheck;
    private String itemIndex;
    private String itemName;

    public String getIsVetoItem() {
        return isVetoItem;
    }

    public String getItemCheck() {
        return itemCheck;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemRemarks() {
        return ItemRemarks;
    }

    public void setIsVetoItem(String isVetoItem) {
        this.isVetoItem = isVetoItem;
    }

    public void setItemCheck(String itemCheck) {
        this.itemCheck = itemCheck;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemRemarks(String itemRemarks) {
        ItemRemarks = itemRemarks;
    }
}
