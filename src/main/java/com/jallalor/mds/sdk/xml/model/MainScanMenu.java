/*
 * Holds one main scan menu entry as three strings: ID, caption and function.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 主扫描菜单项：ID、标题、功能
 */
public class MainScanMenu {
    /**
     * All three fields start as null, and the setters store whatever they are given without
     * checking it.
     */
    private String id;
    private String caption;
    private String function;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
