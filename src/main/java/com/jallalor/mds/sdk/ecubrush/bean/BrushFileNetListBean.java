/*
 * Holds a list of brush file info entries from a network reply, together with its result code and
 * a message in two forms, message and enMessage.
 */
package com.jallalor.mds.sdk.ecubrush.bean;

import java.util.List;

public class BrushFileNetListBean {

    private String enMessage;

    /**
     * Null when the reply has no list, so callers must check it before iterating.
     */
    private List<BrushFileInfo> infoDtoList;

    private String message;
    private String result;

    public String getEnMessage() {
        return enMessage;
    }

    public List<BrushFileInfo> getInfoDtoList() {
        return infoDtoList;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setEnMessage(String enMessage) {
        this.enMessage = enMessage;
    }

    public void setInfoDtoList(List<BrushFileInfo> infoDtoList) {
        this.infoDtoList = infoDtoList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
