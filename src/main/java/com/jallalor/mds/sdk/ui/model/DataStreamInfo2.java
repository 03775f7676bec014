/*
 * Adds three string keys to the base control ID and type. Each starts as an empty string, not
 * null, so reading a control that never had them set gives empty text. The control type is not
 * fixed here; whoever builds the object sets it.
 */
package com.jallalor.mds.sdk.ui.model;

/**
 * 数据流功能控件：读取数据流时调用的功能、数据流ID和回传数据的标签
 */
public class DataStreamInfo2 extends ControlBase {
    private String functionID = "";
    private String dataStreamID = "";
    /**
     * Separate from functionID and dataStreamID; it stays empty unless set explicitly.
     */
    private String UIDataBufferLabel = "";

    public String getFunctionID() {
        return functionID;
    }

    public void setFunctionID(String functionID) {
        this.functionID = functionID;
    }

    public String getDataStreamID() {
        return dataStreamID;
    }

    public void setDataStreamID(String dataStreamID) {
        this.dataStreamID = dataStreamID;
    }

    public String getUIDataBufferLabel() {
        return UIDataBufferLabel;
    }

    public void setUIDataBufferLabel(String UIDataBufferLabel) {
        this.UIDataBufferLabel = UIDataBufferLabel;
    }
}
