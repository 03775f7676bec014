/*
 * Parcelable progress counter with a current and a total count, sent through a Parcel as two ints
 * in that order and rebuilt by CREATOR.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 同步版本进度
 */
public class SyncVersionProgress implements Parcelable {
    private int current;
    private int total;

    public SyncVersionProgress() {
    }

    /**
     * Reads current before total to match writeToParcel; swapping the order on only one side would
     * swap the two values.
     */
    protected SyncVersionProgress(Parcel in) {
        current = in.readInt();
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncVersionProgress> CREATOR = new Creator<SyncVersionProgress>() {
        @Override
        public SyncVersionProgress createFromParcel(Parcel in) {
            return new SyncVersionProgress(in);
        }

        @Override
        public SyncVersionProgress[] newArray(int size) {
            return new SyncVersionProgress[size];
        }
    };

    public int getCurrent() {
        return current;
    }

    /**
     * Nothing keeps current within 0 and total, so callers must keep the pair consistent.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
