/*
 * Parcelable record of one vehicle route in the path library: row id, English and Chinese country
 * and brand names, image name, icon path, path, a mask sample and a vds string. The Parcel
 * constructor and writeToParcel handle the ten fields in the same fixed order, and CREATOR
 * rebuilds instances from that stream. The no-argument constructor plus setters let other code
 * fill fields one by one.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路径库中的车系路由（国家/品牌/图标/VIN 特征）
 */
public class RouteMenuTable implements Parcelable {
    private int id;
    private String enCountry;
    private String cnCountry;
    private String enBrand;
    private String cnBrand;
    private String imgName;
    private String iconPath;
    private String path;
    private String maskSample;
    private String vds;

    public RouteMenuTable() {
    }

    /**
     * Read order must match writeToParcel exactly: id first as an int, then nine strings from
     * enCountry to vds. Any mismatch shifts every later field.
     */
    protected RouteMenuTable(Parcel in) {
        id = in.readInt();
        enCountry = in.readString();
        cnCountry = in.readString();
        enBrand = in.readString();
        cnBrand = in.readString();
        imgName = in.readString();
        iconPath = in.readString();
        path = in.readString();
        maskSample = in.readString();
        vds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and at the same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(enCountry);
        dest.writeString(cnCountry);
        dest.writeString(enBrand);
        dest.writeString(cnBrand);
        dest.writeString(imgName);
        dest.writeString(iconPath);
        dest.writeString(path);
        dest.writeString(maskSample);
        dest.writeString(vds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed by the Parcelable contract; Parcel looks up this public static field by the name
     * CREATOR.
     */
    public static final Creator<RouteMenuTable> CREATOR = new Creator<RouteMenuTable>() {
        @Override
        public RouteMenuTable createFromParcel(Parcel in) {
            return new RouteMenuTable(in);
        }

        @Override
        public RouteMenuTable[] newArray(int size) {
            // Returns an array of nulls sized for Parcel to fill.
            return new RouteMenuTable[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnCountry() {
        return enCountry;
    }

    public void setEnCountry(String enCountry) {
        this.enCountry = enCountry;
    }

    public String getCnCountry() {
        return cnCountry;
    }

    public void setCnCountry(String cnCountry) {
        this.cnCountry = cnCountry;
    }

    public String getEnBrand() {
        return enBrand;
    }

    public void setEnBrand(String enBrand) {
        this.enBrand = enBrand;
    }

    public String getCnBrand() {
        return cnBrand;
    }

    public void setCnBrand(String cnBrand) {
        this.cnBrand = cnBrand;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMaskSample() {
        return maskSample;
    }

    public void setMaskSample(String maskSample) {
        this.maskSample = maskSample;
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }
}
