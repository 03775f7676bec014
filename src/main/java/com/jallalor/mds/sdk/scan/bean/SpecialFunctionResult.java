/*
 * Stores a special function's name and its result text, and implements Parcelable so it can travel
 * in an Android Parcel. The two strings are written and read in the same order, name then result.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特殊功能结果
 */
public class SpecialFunctionResult implements Parcelable {
    private String name;
    private String result;

    public SpecialFunctionResult() {
    }

    /**
     * Must read in the same order as writeToParcel; if only one side changes, name and result
     * swap. Null values pass through because Parcel string writes accept null.
     */
    protected SpecialFunctionResult(Parcel in) {
        name = in.readString();
        result = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    public static final Creator<SpecialFunctionResult> CREATOR = new Creator<SpecialFunctionResult>() {
        @Override
        public SpecialFunctionResult createFromParcel(Parcel in) {
            return new SpecialFunctionResult(in);
        }

        @Override
        public SpecialFunctionResult[] newArray(int size) {
            return new SpecialFunctionResult[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
