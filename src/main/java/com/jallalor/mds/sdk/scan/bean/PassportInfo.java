/*
 * Parcelable record of VIN, plate number and fuel type, all strings, so it can be carried in an
 * Intent or Bundle.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年检护照
 */
public class PassportInfo implements Parcelable {
    private String vin;
    private String plateNo;
    private String fuelType;

    public PassportInfo() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; null strings round-trip
     * as null.
     */
    protected PassportInfo(Parcel in) {
        vin = in.readString();
        plateNo = in.readString();
        fuelType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vin);
        dest.writeString(plateNo);
        dest.writeString(fuelType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static entry point that Parcel uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<PassportInfo> CREATOR = new Creator<PassportInfo>() {
        @Override
        public PassportInfo createFromParcel(Parcel in) {
            return new PassportInfo(in);
        }

        @Override
        public PassportInfo[] newArray(int size) {
            return new PassportInfo[size];
        }
    };

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }
}
