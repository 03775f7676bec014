/*
 * Holds the controls of one column. The list starts as an empty Vector. The setter replaces the
 * list reference, so a caller still holding the old list sees no later changes.
 */
package com.jallalor.mds.sdk.ui.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 一列中的控件
 */
public class ControlGroup implements Serializable {
    private List<ControlBase> vectorCtrl = new Vector<>();

    public List<ControlBase> getVectorCtrl() {
        return vectorCtrl;
    }

    public void setVectorCtrl(List<ControlBase> vectorCtrl) {
        this.vectorCtrl = vectorCtrl;
    }
}
