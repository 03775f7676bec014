/*
 * Parcelable holder of a brand's match-library download URL and version. The three strings are
 * parcelled in the order url, version, brand, and the Parcel constructor reads them back in that
 * same order, so both sides must change together.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VIN 库版本（某品牌的匹配库下载地址与版本）
 */
public class RouteVersionInfo implements Parcelable {
    private String url;
    private String version;
    private String brand;

    public RouteVersionInfo() {
    }

    /**
     * Read order mirrors writeToParcel; null strings come back as null.
     */
    protected RouteVersionInfo(Parcel in) {
        url = in.readString();
        version = in.readString();
        brand = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(brand);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteVersionInfo> CREATOR = new Creator<RouteVersionInfo>() {
        @Override
        public RouteVersionInfo createFromParcel(Parcel in) {
            return new RouteVersionInfo(in);
        }

        @Override
        public RouteVersionInfo[] newArray(int size) {
            return new RouteVersionInfo[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
