/*
 * An ArrayList of ActivateFunctionPath that can itself be put in a Parcel; it writes and reads its
 * elements as a typed list through ActivateFunctionPath.CREATOR.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;

import java.util.ArrayList;

/**
 * 要激活（扫描）的系统功能路径列表
 */
public class ActivatePathList extends ArrayList<ActivateFunctionPath> implements Parcelable {

    public ActivatePathList() {
    }

    protected ActivatePathList(Parcel in) {
        // Reads the elements in the order writeToParcel wrote them and appends them to this new,
        // empty list.
        in.readTypedList(this, ActivateFunctionPath.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the list can be rebuilt from a Parcel and typed arrays created.
     */
    public static final Creator<ActivatePathList> CREATOR = new Creator<ActivatePathList>() {
        @Override
        public ActivatePathList createFromParcel(Parcel in) {
            return new ActivatePathList(in);
        }

        @Override
        public ActivatePathList[] newArray(int size) {
            return new ActivatePathList[size];
        }
    };
}
