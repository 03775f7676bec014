/*
 * Plain holder for one fault code with its status and description, all Strings. The field names
 * start with capitals, so any field-based mapping sees them under those exact names.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

/**
 * 一个故障码: 码值、状态与描述
 */
public class FaultsBean {
    private String Code;
    private String Status;
    private String Desc;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }
}
