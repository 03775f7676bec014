/*
 * Parcelable value object that describes a function path together with its fault-code groups. Its
 * fields are written to a Parcel and read back in one fixed order, and CREATOR rebuilds instances
 * on the reading side. This lets it cross Android component boundaries or travel nested inside
 * ActivateInfo.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 系统功能路径
 */
public class ActivateFunctionPath implements Parcelable {
    private String actionPath;
    private String brand;
    private String country;
    private String captionStr;
    private String diagnoseType;
    private String functionType;
    private List<DtcInfo> dtcInfoList;

    public ActivateFunctionPath() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both, or every later field is read wrong.
     */
    protected ActivateFunctionPath(Parcel in) {
        actionPath = in.readString();
        brand = in.readString();
        country = in.readString();
        captionStr = in.readString();
        diagnoseType = in.readString();
        functionType = in.readString();
        // Pairs with writeTypedList. A null list written there comes back as null, and each
        // element is rebuilt by DtcInfo.CREATOR.
        dtcInfoList = in.createTypedArrayList(DtcInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionPath);
        dest.writeString(brand);
        dest.writeString(country);
        dest.writeString(captionStr);
        dest.writeString(diagnoseType);
        dest.writeString(functionType);
        dest.writeTypedList(dtcInfoList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Static CREATOR that Parcel looks up to rebuild instances; newArray only sizes an empty
     * array.
     */
    public static final Creator<ActivateFunctionPath> CREATOR = new Creator<ActivateFunctionPath>() {
        @Override
        public ActivateFunctionPath createFromParcel(Parcel in) {
            return new ActivateFunctionPath(in);
        }

        @Override
        public ActivateFunctionPath[] newArray(int size) {
            return new ActivateFunctionPath[size];
        }
    };

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** 显示名（协议/系统名），同 captionStr */
    public String getCaption() {
        return captionStr;
    }

    public String getCaptionStr() {
        return captionStr;
    }

    public void setCaptionStr(String captionStr) {
        this.captionStr = captionStr;
    }

    public String getDiagnoseType() {
        return diagnoseType;
    }

    public void setDiagnoseType(String diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public List<DtcInfo> getDtcInfoList() {
        return dtcInfoList;
    }

    public void setDtcInfoList(List<DtcInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }
}
