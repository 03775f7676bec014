/*
 * One vehicle condition reading: category, data stream name, an int source, level, unit and value,
 * made Parcelable. The parcel constructor and writeToParcel handle the six fields by position.
 * Both must list them in the same order and with the same types: five strings and one int.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车况数据项
 */
public class VehicleInfoItem implements Parcelable {
    private String category;
    private String dataStreamName;
    /**
     * The only field that is not a string: it is written with writeInt and read with readInt, and
     * it is 0 when never set.
     */
    private int from;
    private String level;
    private String unit;
    private String value;

    public VehicleInfoItem() {
    }

    /**
     * Reads category, dataStreamName, from, level, unit and value in that order. If this order or
     * a read type differs from writeToParcel, every later field comes from the wrong position; for
     * example, unit would receive the level text.
     */
    protected VehicleInfoItem(Parcel in) {
        category = in.readString();
        dataStreamName = in.readString();
        from = in.readInt();
        level = in.readString();
        unit = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(dataStreamName);
        dest.writeInt(from);
        dest.writeString(level);
        dest.writeString(unit);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<VehicleInfoItem> CREATOR = new Creator<VehicleInfoItem>() {
        @Override
        public VehicleInfoItem createFromParcel(Parcel in) {
            return new VehicleInfoItem(in);
        }

        @Override
        public VehicleInfoItem[] newArray(int size) {
            return new VehicleInfoItem[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDataStreamName() {
        return dataStreamName;
    }

    public void setDataStreamName(String dataStreamName) {
        this.dataStreamName = dataStreamName;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
