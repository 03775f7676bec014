/*
 * Plain holder that pairs an integer vehicle system code with its display name, with getters and
 * setters and no validation.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 车辆系统
 */
public class VehicleSystem {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
