/*
 * A node in a parsed configuration menu tree, holding an ID, caption, function, type, TPMS bin
 * path and its child menus.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件中的一个菜单：ID、标题、对应功能、类型、TPMS bin 路径以及子菜单
 */
public class MDSMenu {
    /**
     * Every string field starts as an empty string, so a getter returns null only after its setter
     * is given null.
     */
    private String ID = "";
    private String caption = "";
    private String function = "";
    private String type = "";
    private String tpmsBinPath = "";
    /**
     * This list has a getter but no setter, so callers build the tree by adding to the list that
     * getVectorChildren returns.
     */
    private List<MDSMenu> vectorChildren = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTpmsBinPath() {
        return tpmsBinPath;
    }

    public void setTpmsBinPath(String tpmsBinPath) {
        this.tpmsBinPath = tpmsBinPath;
    }

    public List<MDSMenu> getVectorChildren() {
        return vectorChildren;
    }
}
