/*
 * Holds one inspection result row as plain mutable fields; a new instance has every String null
 * and selected false, and each setter stores its argument as given, with no checks, trimming or
 * copying.
 */
package com.jallalor.mds.sdk.obdproject.anche;

/**
 * 检测结果中的一项: 所属分组、数据流 ID、激活路径、显示序号、名称、数值、状态与是否被选中
 */
public class AnCheResult {
    private String groupId;
    private String strId;
    private String activatePath;
    /**
     * The display number is text, so comparing two of them compares strings, not numbers.
     */
    private String showNum;
    private String itemName;
    private String itemValue;
    private String status;
    private boolean selected;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getActivatePath() {
        return activatePath;
    }

    public void setActivatePath(String activatePath) {
        this.activatePath = activatePath;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only flips this flag; nothing is notified, so whoever keeps the selected list must update it
     * too, for example through ResultClickListener.onResultChanged.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
