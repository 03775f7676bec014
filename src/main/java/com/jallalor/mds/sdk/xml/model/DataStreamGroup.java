/*
 * Forms one node of a tree of data stream groups. Each group has its own map of streams by ID and
 * an optional map of child groups, and DataStream.getDataStreamByID walks both recursively. ID,
 * caption, type, visibility, note and label are plain strings. Both maps start null and are kept
 * by reference as passed to the setters, so later changes to those maps are seen through the
 * getters.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

public class DataStreamGroup {
    private String strID;//数据流组编号
    private String strCaption;//数据流组名称
    /**
     * Stored as a string; nothing here limits it to "0" or "1".
     */
    private String type; //0：泛型数据流，1：特定数据流
    private String visible; //该组是否可见
    /**
     * Looked up by stream ID during the search; a null map means the group has no streams of its
     * own and is simply skipped.
     */
    private Map<String, DataStream> mapDataStream;//数据流列表
    /**
     * Null marks a leaf group, and the search does not descend into it.
     */
    private Map<String, DataStreamGroup> mapSubDataStreamGroup; //子数据流组
    private String note;
    private String label;

    public String getLabel() {
        return label;
    }

    public Map<String, DataStream> getMapDataStream() {
        return mapDataStream;
    }

    public Map<String, DataStreamGroup> getMapSubDataStreamGroup() {
        return mapSubDataStreamGroup;
    }

    public String getNote() {
        return note;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public String getStrID() {
        return strID;
    }

    public String getType() {
        return type;
    }

    public String getVisible() {
        return visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMapDataStream(Map<String, DataStream> mapDataStream) {
        this.mapDataStream = mapDataStream;
    }

    public void setMapSubDataStreamGroup(Map<String, DataStreamGroup> mapSubDataStreamGroup) {
        this.mapSubDataStreamGroup = mapSubDataStreamGroup;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
