/*
 * One row of a list screen. Together with ControlGroup and ControlBase it forms a row → column →
 * control nesting. The list starts as an empty Vector, and the setter swaps in the caller's list
 * as-is.
 */
package com.jallalor.mds.sdk.ui.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 列表界面中的一行，由若干列组成
 */
public class RowGroup implements Serializable {
    private List<ControlGroup> columnInfoList = new Vector<>();

    public List<ControlGroup> getColumnInfoList() {
        return columnInfoList;
    }

    public void setColumnInfoList(List<ControlGroup> columnInfoList) {
        this.columnInfoList = columnInfoList;
    }
}
