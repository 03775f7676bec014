/*
 * Base model for one control on a list screen. Holds a string ID, which starts empty rather than
 * null, and an int control type that defaults to 0 until set. Because it is Serializable,
 * subclasses inherit serialization of these fields.
 */
package com.jallalor.mds.sdk.ui.model;

import java.io.Serializable;

/**
 * 列表界面中的一个控件：控件ID和控件类型（4 为数据流功能控件）
 */
public class ControlBase implements Serializable {
    private String ID = "";
    private int ctrlType;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }
}
