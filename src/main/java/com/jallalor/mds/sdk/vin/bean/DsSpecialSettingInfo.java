/*
 * Setting item whose name, type and new-feature flag are fixed at construction; only the selected
 * state can change afterwards, through setSelected.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 特殊设置项：名称、类型（1 开关 2 操作）、是否选中、是否新功能
 */
public class DsSpecialSettingInfo {
    private String name;
    private int type;
    private boolean selected;
    private boolean isNew;

    public DsSpecialSettingInfo(String name, int type, boolean selected, boolean isNew) {
        this.name = name;
        this.type = type;
        this.selected = selected;
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNew() {
        return isNew;
    }
}
