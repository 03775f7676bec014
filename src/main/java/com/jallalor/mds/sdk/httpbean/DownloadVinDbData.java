/*
 * A VehicleData subtype for a VIN database download entry, adding an icon path, a brand name,
 * route version info, its own description and a download Progress. As a Parcelable it writes only
 * iconPath, brandName, routeInfo and desc. mProgress and anything inherited from VehicleData are
 * not written, so a copy read back from a Parcel holds just those four values.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;

public class DownloadVinDbData extends VehicleData implements Parcelable{

    private Progress mProgress;

    private String iconPath;
    private String brandName;
    private RouteVersionInfo routeInfo;
    private String desc;

    public String getBrandName() {
        return brandName;
    }

    /**
     * Overrides the VehicleData accessor, so reads and writes of desc, even through a VehicleData
     * reference, use this class's own desc field.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Progress getProgress() {
        return mProgress;
    }

    public RouteVersionInfo getRouteInfo() {
        return routeInfo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setProgress(Progress progress) {
        this.mProgress = progress;
    }

    public void setRouteInfo(RouteVersionInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the private Parcel constructor. routeInfo is nested with
        // writeParcelable, which also records its class so it can be re-created.
        parcel.writeString(this.iconPath);
        parcel.writeString(this.brandName);
        parcel.writeParcelable(this.routeInfo,i);
        parcel.writeString(this.desc);

    }

    /**
     * Public no-argument constructor for normal construction; the Parcel constructor is private
     * and is reached only through CREATOR.
     */
    public DownloadVinDbData(){}


    private DownloadVinDbData(Parcel in) {
        iconPath = in.readString();
        brandName = in.readString();
        // RouteVersionInfo's class loader lets the Parcel locate that class when re-creating the
        // nested object; a routeInfo written as null comes back as null.
        routeInfo=in.readParcelable(RouteVersionInfo.class.getClassLoader());
        desc = in.readString();
    }

    public static final Creator<DownloadVinDbData> CREATOR = new Creator<DownloadVinDbData>() {
        @Override
        public DownloadVinDbData createFromParcel(Parcel in) {
            return new DownloadVinDbData(in);
        }

        @Override
        public DownloadVinDbData[] newArray(int size) {
            return new DownloadVinDbData[size];
        }
    };
}
