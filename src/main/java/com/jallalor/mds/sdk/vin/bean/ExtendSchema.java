/*
 * Maps one row of the extend_schema table onto a bean with seven String columns, each with a
 * getter and setter. Only hash_key and vds get COLUMN_ name constants, so queries on any other
 * column must spell out its name.
 */
package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.database.annotation.Column;

@DbTable(name = "extend_schema")
public class ExtendSchema {

    /**
     * These two constants must match the Column names on hashKey and vds. No code checks that they
     * do.
     */
    public static final String COLUMN_HASH_KEY   = "hash_key";
    public static final String COLUMN_VDS        = "vds";

    /**
     * Every field is a String, year and vehicle_num included, so any numeric meaning is left to
     * callers.
     */
    @Column(name = "brand")
    private String brand;

    @Column(name = "country")
    private String country;

    @Column(name = "hash_key")
    private String hashKey;

    @Column(name = "vds")
    private String vds;

    @Column(name = "vehicle_name")
    private String vehicleName;

    @Column(name = "vehicle_num")
    private String vehicleNum;

    @Column(name = "year")
    private String year;

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getVds() {
        return vds;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public String getYear() {
        return year;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
