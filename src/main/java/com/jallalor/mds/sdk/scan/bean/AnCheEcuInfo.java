/*
 * Name and value strings for one ECU entry, with plain getters and setters.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 安车 ECU 信息
 */
public class AnCheEcuInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
