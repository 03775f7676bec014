/*
 * Parcelable summary of an activated system. It holds caption, digest, VIN, a function path both
 * as a string and as an ActivateFunctionPath object, plus fault-code groups and vehicle info
 * items. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances on the reading side.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import java.util.List;

/**
 * 激活的系统信息
 */
public class ActivateInfo implements Parcelable {
    private String caption;
    private String digest;
    private String vin;
    private String functionPath;
    private ActivateFunctionPath activateFunctionPath;
    private List<DtcInfo> dtcInfoList;
    private List<VehicleInfoItem> vehicleInfoItemList;

    public ActivateInfo() {
    }

    /**
     * Field order here mirrors writeToParcel one to one; any mismatch shifts every later read.
     */
    protected ActivateInfo(Parcel in) {
        caption = in.readString();
        digest = in.readString();
        vin = in.readString();
        functionPath = in.readString();
        // readValue needs a class loader to find the nested object's CREATOR. Because writeValue
        // tags the value, a null activateFunctionPath round-trips as null.
        activateFunctionPath = (ActivateFunctionPath) in.readValue(getClass().getClassLoader());
        dtcInfoList = in.createTypedArrayList(DtcInfo.CREATOR);
        // Each element is rebuilt by VehicleInfoItem.CREATOR; a null list comes back as null.
        vehicleInfoItemList = in.createTypedArrayList(VehicleInfoItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(digest);
        dest.writeString(vin);
        dest.writeString(functionPath);
        // Written with writeValue, which stores a type tag and the class name ahead of the object,
        // unlike the typed lists that follow.
        dest.writeValue(activateFunctionPath);
        dest.writeTypedList(dtcInfoList);
        dest.writeTypedList(vehicleInfoItemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivateInfo> CREATOR = new Creator<ActivateInfo>() {
        @Override
        public ActivateInfo createFromParcel(Parcel in) {
            return new ActivateInfo(in);
        }

        @Override
        public ActivateInfo[] newArray(int size) {
            return new ActivateInfo[size];
        }
    };

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFunctionPath() {
        return functionPath;
    }

    public void setFunctionPath(String functionPath) {
        this.functionPath = functionPath;
    }

    public ActivateFunctionPath getActivateFunctionPath() {
        return activateFunctionPath;
    }

    public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
        this.activateFunctionPath = activateFunctionPath;
    }

    public List<DtcInfo> getDtcInfoList() {
        return dtcInfoList;
    }

    public void setDtcInfoList(List<DtcInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }

    public List<VehicleInfoItem> getVehicleInfoItemList() {
        return vehicleInfoItemList;
    }

    public void setVehicleInfoItemList(List<VehicleInfoItem> vehicleInfoItemList) {
        this.vehicleInfoItemList = vehicleInfoItemList;
    }
}
