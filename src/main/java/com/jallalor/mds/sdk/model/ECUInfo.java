/*
 * Plain display row for ECU or vehicle information. All four strings start empty, so the getters
 * return "" rather than null until set, and showNum is kept as text rather than as a number.
 */
package com.jallalor.mds.sdk.model;

import java.io.Serializable;

/**
 * 一项 ECU/车辆信息：ID（分组行为 "group"，表头行为 "title"）、名称、读到的内容和显示序号
 */
public class ECUInfo implements Serializable {
    private String strId = "";
    private String strCaption = "";
    private String strInformation = "";
    private String showNum = "";

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrInformation() {
        return strInformation;
    }

    public void setStrInformation(String strInformation) {
        this.strInformation = strInformation;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
