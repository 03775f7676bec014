/*
 * Mutable holder for one fault code entry with three String fields. status is free text rather
 * than an enum, so no set of allowed states is enforced, and any field stays null if never set.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 新能源 OBD 的一个故障码: 码值、状态与描述
 */
public class EvOBdDtc {
    private String code;
    private String status;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
