/*
 * Serializable row of the function list, filled in by DtcLibrary from an MDSMenu; rows link to
 * each other only through strings.
 */
package com.jallalor.mds.sdk.menu.loader;

/**
 * 功能列表中的一个树节点：strData 为菜单ID（有子菜单时）或功能ID（叶子），level 为缩进层级
 */
public class TreeElement implements java.io.Serializable {
    private String strID;
    private String strCaption;
    private String strData;
    /**
     * Holds the parent row's strData, not a reference, so finding the parent means matching
     * strings against other rows.
     */
    private String parent;
    private int level;
    /**
     * DtcLibrary creates every row collapsed; nothing here ties this flag to whether child rows
     * are actually present in a list.
     */
    private boolean expanded;
    /**
     * Fixed when the row is built, from whether its menu had children; it decides whether strData
     * is a menu ID or a function ID.
     */
    private boolean mhasChild;
    private String type;
    private String tpmsBinPath;
    /**
     * DtcLibrary does not set this, so it stays 0 unless a caller sets it.
     */
    private int functionNumber;

    public String getStrID() { return strID; }
    public void setStrID(String strID) { this.strID = strID; }
    public String getStrCaption() { return strCaption; }
    public void setStrCaption(String strCaption) { this.strCaption = strCaption; }
    public String getStrData() { return strData; }
    public void setStrData(String strData) { this.strData = strData; }
    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public boolean isMhasChild() { return mhasChild; }
    public void setMhasChild(boolean mhasChild) { this.mhasChild = mhasChild; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTpmsBinPath() { return tpmsBinPath; }
    public void setTpmsBinPath(String tpmsBinPath) { this.tpmsBinPath = tpmsBinPath; }
    public int getFunctionNumber() { return functionNumber; }
    public void setFunctionNumber(int functionNumber) { this.functionNumber = functionNumber; }
}
