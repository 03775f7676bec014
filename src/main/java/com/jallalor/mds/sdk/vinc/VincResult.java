/*
 * Parcelable pair of a caption and a VIN, so single results or arrays can be passed through
 * Android parcels. VincScanManager fills one per scanned system.
 */
package com.jallalor.mds.sdk.vinc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VINC 结果
 */
public class VincResult implements Parcelable {
    private String caption;
    private String vin;

    public VincResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, caption then vin. Reordering
     * either side would swap the two values.
     */
    protected VincResult(Parcel in) {
        caption = in.readString();
        vin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(vin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static field by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<VincResult> CREATOR = new Creator<VincResult>() {
        @Override
        public VincResult createFromParcel(Parcel in) {
            return new VincResult(in);
        }

        @Override
        public VincResult[] newArray(int size) {
            return new VincResult[size];
        }
    };

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
