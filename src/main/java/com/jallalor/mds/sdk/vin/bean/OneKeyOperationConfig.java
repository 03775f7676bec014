/*
 * Holds one one-key operation setting: a display name, a function string and an int type that is
 * meant to be one of the three ONE_KEY_ constants. It is Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor share a fixed field order.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OneKeyOperationConfig implements Parcelable {

    // 一键下载
    public static final int ONE_KEY_DOWNLOAD    = 1;
    // 一键暂停
    public static final int ONE_KEY_PAUSE       = 2;
    // 一键删除
    public static final int ONE_KEY_DELETE      = 3;

    /**
     * 功能项名称
     **/
    private String settingName;

    /**
     * 执行的功能
     **/
    private String function;

    /**
     * 操作类型
     **/
    private int type;

    public OneKeyOperationConfig() {
    }

    public String getFunction() {
        return function;
    }

    public String getSettingName() {
        return settingName;
    }

    public int getType() {
        return type;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    /**
     * Any int is accepted. Nothing limits type to the ONE_KEY_ values.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, function, settingName, which is not the declaration order. The
        // Parcel constructor must keep this order.
        dest.writeInt(this.type);
        dest.writeString(this.function);
        dest.writeString(this.settingName);
    }

    /**
     * Reads the int first, then the two strings in the order they were written.
     */
    protected OneKeyOperationConfig(Parcel in) {
        this.type = in.readInt();
        this.function = in.readString();
        this.settingName = in.readString();
    }

    /**
     * Android uses this static CREATOR to unparcel single instances and arrays.
     */
    public static final Creator<OneKeyOperationConfig> CREATOR = new Creator<OneKeyOperationConfig>() {
        @Override
        public OneKeyOperationConfig createFromParcel(Parcel in) {
            return new OneKeyOperationConfig(in);
        }

        @Override
        public OneKeyOperationConfig[] newArray(int size) {
            return new OneKeyOperationConfig[size];
        }
    };
}
