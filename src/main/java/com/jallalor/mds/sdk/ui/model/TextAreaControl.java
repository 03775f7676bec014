/*
 * Text control adding one caption, which starts empty rather than null.
 */
package com.jallalor.mds.sdk.ui.model;

/**
 * 文本控件（标题、名称、单位）
 */
public class TextAreaControl extends ControlBase {
    private String caption = "";

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
