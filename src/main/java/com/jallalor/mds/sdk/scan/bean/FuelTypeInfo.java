/*
 * Parcelable fuel-type choice holding a type code, name, VIN and a checked flag. Fields are
 * written and read in the same order so the object can cross component boundaries.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 燃料类型
 */
public class FuelTypeInfo implements Parcelable {
    private String fuelType;
    private String name;
    private String vin;
    private boolean checked;

    public FuelTypeInfo() {
    }

    protected FuelTypeInfo(Parcel in) {
        fuelType = in.readString();
        name = in.readString();
        vin = in.readString();
        // Any nonzero byte reads back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fuelType);
        dest.writeString(name);
        dest.writeString(vin);
        // The flag is stored as one byte, 1 for true and 0 for false, which the constructor maps
        // back with != 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FuelTypeInfo> CREATOR = new Creator<FuelTypeInfo>() {
        @Override
        public FuelTypeInfo createFromParcel(Parcel in) {
            return new FuelTypeInfo(in);
        }

        @Override
        public FuelTypeInfo[] newArray(int size) {
            return new FuelTypeInfo[size];
        }
    };

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
