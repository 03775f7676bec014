/*
 * Update details (version, download URL, description, forced flag) that can travel in a Parcel
 * between Android components.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 诊断 APK 更新信息
 */
public class ApkUpdateInfo implements Parcelable {
    private String version;
    private String url;
    private String desc;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public ApkUpdateInfo() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them; adding a field means
     * changing both methods together.
     */
    protected ApkUpdateInfo(Parcel in) {
        version = in.readString();
        url = in.readString();
        desc = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false, and any non-zero byte reads as
        // true.
        forceUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(desc);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Creator<ApkUpdateInfo> CREATOR = new Creator<ApkUpdateInfo>() {
        @Override
        public ApkUpdateInfo createFromParcel(Parcel in) {
            return new ApkUpdateInfo(in);
        }

        @Override
        public ApkUpdateInfo[] newArray(int size) {
            return new ApkUpdateInfo[size];
        }
    };
}
