/*
 * Describes one ECU information item read like a data stream: ID, caption, English and local
 * names, level, group ID, a decimal display flag and a DataStreamParam with its read command and
 * formula. nID and strCaption start as "" while the other fields start null. EcuInformationGroup
 * holds these items in its maps.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * 系统信息数据流，类元素，需要的是name（索引时对照字典表），otherName：<DataID ID="4" other_name="读取ECU
 * 硬件版本" name="ECUHardwareVer" />
 */
public class EcuInfo {
    /**
     * Starts as "", so getnID returns a string rather than null until a setter stores null.
     */
    private String nID = "";// 数据流ID编号
    private String strCaption = "";// 数据流名称
    private String name;// 数据流英文名称
    private String otherName;// 数据流中文名称
    private String level;// 是否为设置级数据
    private String groupId;
    /**
     * A string; by the field's note "0" hides the decimal part, and no other value is interpreted
     * here.
     */
    private String showNum;//是否显示数据流小数点值 == 0 不显示
    /**
     * Uses the same DataStreamParam type as DataStream, so ECU info items are described by the
     * same command, formula and byte-range fields.
     */
    private DataStreamParam objEcuInfoParam;// 参数

    public String getGroupId() {
        return groupId;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public DataStreamParam getObjEcuInfoParam() {
        return objEcuInfoParam;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public String getnID() {
        return nID;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjEcuInfoParam(DataStreamParam objEcuInfoParam) {
        this.objEcuInfoParam = objEcuInfoParam;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public void setnID(String nID) {
        this.nID = nID;
    }

}
