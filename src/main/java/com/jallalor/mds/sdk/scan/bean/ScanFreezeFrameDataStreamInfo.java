/*
 * Carries one freeze-frame entry (group id, id, caption, value, sid and a nested list of
 * DataStreamInfo) and lets Android pass it between components as a Parcelable. writeToParcel and
 * the protected Parcel constructor must stay mirror images: CREATOR.createFromParcel reads the
 * fields back in exactly the order they were written. Reordering or adding a field on only one
 * side shifts every later read onto the wrong value.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

/**
 * description: 冻结帧数据流信息
 */
public class ScanFreezeFrameDataStreamInfo implements Parcelable {

    private String groupId, id, strCaption, value, sid;
    private List<DataStreamInfo> dataStreamList;

    /**
     * Leaves every field null; the Parcel constructor is the only other way an instance is built.
     */
    public ScanFreezeFrameDataStreamInfo() {}

    public List<DataStreamInfo> getDataStreamList() {
        return dataStreamList;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public String getValue() {
        return value;
    }

    public void setDataStreamList(List<DataStreamInfo> dataStreamList) {
        this.dataStreamList = dataStreamList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.id);
        // value is written before strCaption, unlike the declaration order; the Parcel constructor
        // reads them in this same order, and it is this shared order that has to be kept.
        dest.writeString(this.value);
        dest.writeString(this.strCaption);
        dest.writeString(this.sid);
        // A null list is written as a -1 length marker, and createTypedArrayList turns that back
        // into null rather than an empty list, so null and empty stay distinct after a round trip.
        dest.writeTypedList(dataStreamList);
    }

    protected ScanFreezeFrameDataStreamInfo(Parcel in) {
        this.groupId = in.readString();
        this.id = in.readString();
        this.value = in.readString();
        this.strCaption = in.readString();
        this.sid = in.readString();
        this.dataStreamList = in.createTypedArrayList(DataStreamInfo.CREATOR);
    }

    public static final Creator<ScanFreezeFrameDataStreamInfo> CREATOR = new Creator<ScanFreezeFrameDataStreamInfo>() {
        @Override
        public ScanFreezeFrameDataStreamInfo createFromParcel(Parcel source) {
            return new ScanFreezeFrameDataStreamInfo(source);
        }

        @Override
        public ScanFreezeFrameDataStreamInfo[] newArray(int size) {
            return new ScanFreezeFrameDataStreamInfo[size];
        }
    };
}
