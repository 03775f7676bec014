/*
 * Describes one data stream item: ID, caption, names, unit, min and max, display and level
 * settings, and a DataStreamParam that holds how its value is read. Most strings start as "", but
 * name, otherName, level and saveCsv start null, and usUnit starts as the string "false". The
 * static getDataStreamByID finds a stream by ID anywhere in a tree of DataStreamGroup maps.
 */
package com.jallalor.mds.sdk.xml.model;

import java.util.Map;

public class DataStream {
    private String nID = "";
    private String strCaption = "";
    private String name;//数据流英文名称
    private String otherName;//数据流中文名称
    private String strUnit = "";
    private String strMinValue = "";
    private String strMaxValue = "";
    private String showNum = "";
    private String level;
    /**
     * A string, not a boolean; it stays "false" until a setter stores something else.
     */
    private String usUnit = "false"; //是否是英制
    private String saveCsv;  //是否保存数据流
    /**
     * Null until set; it carries the command, formula and byte range used to compute this stream's
     * value.
     */
    private DataStreamParam objDataStreamParam;

    /**
     * 根据数据流ID获取数据流，递归查找子数据流组
     */
    public static DataStream getDataStreamByID(Map<String, DataStreamGroup> mapDataStreamGroup, String dataStreamID) {

        for (Map.Entry<String, DataStreamGroup> entry : mapDataStreamGroup.entrySet()) {
            DataStreamGroup dataStreamGroup = entry.getValue();
            Map<String, DataStream> mapDataStream = dataStreamGroup.getMapDataStream();
            if (mapDataStream != null) {
                DataStream dataStream = mapDataStream.get(dataStreamID);
                if (dataStream != null) {
                    return dataStream;
                }
            }

            // Subgroups are searched only after this group's own streams missed, which gives the
            // depth-first order.
            Map<String, DataStreamGroup> mapSubDataStreamGroup = dataStreamGroup.getMapSubDataStreamGroup();
            if (mapSubDataStreamGroup != null) {
                DataStream dataStream = DataStream.getDataStreamByID(mapSubDataStreamGroup, dataStreamID);
                if (dataStream != null) {
                    return dataStream;
                }
            }
        }

        return null;
    }

    public String getCaption() {
        return strCaption;
    }

    public String getID() {
        return nID;
    }

    public String getLevel() {
        return level;
    }

    public String getMaxValue() {
        return strMaxValue;
    }

    public String getMinValue() {
        return strMinValue;
    }

    public String getName() {
        return name;
    }

    public DataStreamParam getObjDataStreamParam() {
        return objDataStreamParam;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getSaveCsv() {
        return saveCsv;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getUnit() {
        return strUnit;
    }

    public String getUsUnit() {
        return usUnit;
    }

    public void setCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public void setID(String nID) {
        this.nID = nID;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMaxValue(String strMaxValue) {
        this.strMaxValue = strMaxValue;
    }

    public void setMinValue(String strMinValue) {
        this.strMinValue = strMinValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjDataStreamParam(DataStreamParam objDataStreamParam) {
        this.objDataStreamParam = objDataStreamParam;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setSaveCsv(String saveCsv) {
        this.saveCsv = saveCsv;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public void setUsUnit(String usUnit) {
        this.usUnit = usUnit;
    }

}
