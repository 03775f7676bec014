/*
 * Data for a selectable group node. strID and strCaption start empty, label starts null and
 * bChecked starts false. ChildInfo extends this class, so leaf entries share the same fields.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;

/**
 * 树形选择中的分组节点数据：分组ID、名称和是否选中
 */
public class GroupInfo implements Serializable {
    private String strID = "";
    private String strCaption = "";
    private boolean bChecked;
    /**
     * The only string here without an empty default, so callers must handle null.
     */
    private String label;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public boolean isbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
