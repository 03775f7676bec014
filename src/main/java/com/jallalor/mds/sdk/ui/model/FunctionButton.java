package com.jallalor.mds.sdk.ui.model;

/**
 * 功能按钮：按钮图片和说明
 */
public class FunctionButton extends ControlBase {
    private String image = "";
    private String note = "";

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
