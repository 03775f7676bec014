/*
 * Models one DataIDLib node as a tree. Each group has an ID, a caption, a map of EcuInfo items and
 * a map of child groups of the same type. Both maps start null and are stored by reference, so
 * code walking the tree must check each for null.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

/**
 * 还原元素DataIDLib：<DataIDLib>，a. subdatastream,child 子结点是
 * DataStreamGroup节点，使用递归 b. Datastream,子节点是DataID节点,会有DataID都是集合，如果没有子节点，则获取失败
 */
public class EcuInformationGroup {
    private String strID;// 数据流组编号
    private String strCaption;// 数据流组名称
    private Map<String, EcuInfo> mapEcuInfo;// 获取真实配置的数据流
    /**
     * Values are the same type as the owner, so groups can nest to any depth.
     */
    private Map<String, EcuInformationGroup> mapSubEcuInformationGroup;// 获取子配置的数据流

    public String getCaption() {
        return strCaption;
    }

    public String getID() {
        return strID;
    }

    public Map<String, EcuInfo> getMapEcuInfo() {
        return mapEcuInfo;
    }

    public Map<String, EcuInformationGroup> getMapSubEcuInformationGroup() {
        return mapSubEcuInformationGroup;
    }

    public void setCaption(String caption) {
        this.strCaption = caption;
    }

    public void setID(String id) {
        this.strID = id;
    }

    public void setMapEcuInfo(Map<String, EcuInfo> mapEcuInfo) {
        this.mapEcuInfo = mapEcuInfo;
    }

    public void setMapSubEcuInformationGroup(Map<String, EcuInformationGroup> mapSubEcuInformationGroup) {
        this.mapSubEcuInformationGroup = mapSubEcuInformationGroup;
    }
}
