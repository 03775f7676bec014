/*
 * Button control built on ControlBase, with five plain properties. The text properties default to
 * empty strings, so a partly filled button never returns null from its getters.
 */
package com.jallalor.mds.sdk.ui.model;

/**
 * 功能按钮：按钮文字、可用状态、点击调用的功能、按钮图片和说明
 */
public class FunctionButton extends ControlBase {
    private String caption = "";
    /**
     * Buttons start enabled; only an explicit setEnable(false) turns one off.
     */
    private boolean enable = true;
    private String functionID = "";
    private String image = "";
    private String note = "";

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getFunctionID() {
        return functionID;
    }

    public void setFunctionID(String functionID) {
        this.functionID = functionID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
