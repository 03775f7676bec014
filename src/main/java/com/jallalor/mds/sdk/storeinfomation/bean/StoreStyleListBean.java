/*
 * Shop photos as five named string fields, one per slot, instead of the typed list that
 * BusinessStyleListBean uses. Each field holds one photo value, or null when not set.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import java.io.Serializable;

/**
 * 门店风采照片
 */
public class StoreStyleListBean implements Serializable {

    /**
     * By name, the five fields follow BusinessStyleListBean types 1 to 5 in order: display, door,
     * work position, environment, rest area.
     */
    private String storeDisplay;
    private String storeDoor;
    private String workPosition;
    private String storeEnvironment;
    private String customerRestArea;

    public String getStoreDisplay() {
        return storeDisplay;
    }

    public void setStoreDisplay(String storeDisplay) {
        this.storeDisplay = storeDisplay;
    }

    public String getStoreDoor() {
        return storeDoor;
    }

    public void setStoreDoor(String storeDoor) {
        this.storeDoor = storeDoor;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public void setWorkPosition(String workPosition) {
        this.workPosition = workPosition;
    }

    public String getStoreEnvironment() {
        return storeEnvironment;
    }

    public void setStoreEnvironment(String storeEnvironment) {
        this.storeEnvironment = storeEnvironment;
    }

    public String getCustomerRestArea() {
        return customerRestArea;
    }

    public void setCustomerRestArea(String customerRestArea) {
        this.customerRestArea = customerRestArea;
    }
}
