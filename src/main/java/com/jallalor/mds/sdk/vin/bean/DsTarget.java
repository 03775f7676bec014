/*
 * Mutable pair of country and brand strings naming a target, set and read through plain accessors
 * without checks.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 车型目标
 */
public class DsTarget {
    private String country;
    private String brand;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
