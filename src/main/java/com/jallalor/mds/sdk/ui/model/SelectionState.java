/*
 * Pairs a row number with two text controls. Unlike the ControlBase models, it is not
 * Serializable.
 */
package com.jallalor.mds.sdk.ui.model;

/**
 * 标签列表中的一行：行号和左右两个文本控件
 */
public class SelectionState {
    /**
     * Defaults to 0 until setIndex is called.
     */
    private int index;
    /**
     * Both controls stay null until set, so readers must handle a missing side.
     */
    private TextAreaControl primaryControl;
    private TextAreaControl secondaryControl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TextAreaControl getPrimaryControl() {
        return primaryControl;
    }

    public void setPrimaryControl(TextAreaControl primaryControl) {
        this.primaryControl = primaryControl;
    }

    public TextAreaControl getSecondaryControl() {
        return secondaryControl;
    }

    public void setSecondaryControl(TextAreaControl secondaryControl) {
        this.secondaryControl = secondaryControl;
    }
}
