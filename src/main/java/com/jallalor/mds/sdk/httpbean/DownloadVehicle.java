/*
 * Holds one vehicle series entry from the download service (version, code, names, brand and
 * country labels, download and version paths, a key string and a list of incremental update
 * records) and can be passed between Android components as a Parcelable. copyByDownloadVehicle
 * refreshes an existing instance in place from another one. writeToParcel and the Parcel
 * constructor carry eleven string fields in one fixed order. The id and the increment list are not
 * written to the parcel, so an instance rebuilt from a Parcel has both null.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** 车系对象 */
public class DownloadVehicle implements Parcelable {

    private String versionNum;// 车系数据的版本号
    private String vehicleCode;// 车系编码
    private String name;// 车系的名称
    private String en;
    private String countryEn;//国家英文名称
    private String clientPath;// 车系下载的地址
    private String countryName;//国家中文名称
    private String brandEn;
    private String cipherCode;// 加密的密钥
    private String brandName;
    private String versionPath;// 车系版本的路径
    private Object id;
    private List<IncrementInfoBean> diagnosisVersionIncrementInfo; // 增量更新的数据

    /**
     * Only en and name are set here; every other field stays null until a setter,
     * copyByDownloadVehicle or the Parcel constructor fills it.
     */
    public DownloadVehicle(String en, String name) {
        this.en = en;
        this.name = name;
    }

    /**
     * Copies nine fields from the source but leaves name, en and id unchanged, so the target keeps
     * its own labels. The increment list is refilled in place instead of taking the source's
     * reference: this list is reused or created, cleared, then given the source's elements. Later
     * changes to the source's list object therefore do not show up here, though the
     * IncrementInfoBean elements themselves are shared. A null source throws NullPointerException
     * on the first field read.
     */
    public void copyByDownloadVehicle(DownloadVehicle downloadVehicle){
        this.vehicleCode = downloadVehicle.vehicleCode;
        this.versionNum = downloadVehicle.versionNum;
        this.clientPath = downloadVehicle.clientPath;
        this.versionPath = downloadVehicle.versionPath;
        this.cipherCode = downloadVehicle.cipherCode;
        this.brandEn = downloadVehicle.brandEn;
        this.brandName = downloadVehicle.brandName;
        this.countryName = downloadVehicle.countryName;
        this.countryEn = downloadVehicle.countryEn;

        // The list is created only when needed, so clear and addAll below always have a target
        // even if no list was ever set.
        if (diagnosisVersionIncrementInfo == null){
            diagnosisVersionIncrementInfo = new ArrayList<>();
        }
        // Clearing first means a source with a null or empty list leaves this list empty rather
        // than keeping older records.
        diagnosisVersionIncrementInfo.clear();
        if (downloadVehicle.getDiagnosisVersionIncrementInfo() != null){
            this.diagnosisVersionIncrementInfo.addAll(downloadVehicle.getDiagnosisVersionIncrementInfo());
        }

    }

    public String getBrandEn() {
        return brandEn;
    }

    public String getBrandName() {
        return brandName;  
    }

    public String getCipherCode() {
        return cipherCode;
    }

    public String getClientPath() {
        return clientPath;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getCountryName() {
        return countryName;
    }

    public List<IncrementInfoBean> getDiagnosisVersionIncrementInfo() {
        return diagnosisVersionIncrementInfo;
    }

    public String getEn() {
        return en;
    }

    public Object getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }

    public void setClientPath(String clientPath) {
        this.clientPath = clientPath;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDiagnosisVersionIncrementInfo(List<IncrementInfoBean> diagnosisVersionIncrementInfo) {
        this.diagnosisVersionIncrementInfo = diagnosisVersionIncrementInfo;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public void setVersionPath(String versionPath) {
        this.versionPath = versionPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes eleven strings in exactly the order the Parcel constructor reads them. Adding,
        // removing or reordering a field here without the same change there shifts every later
        // value into the wrong field. id and diagnosisVersionIncrementInfo are not written.
        parcel.writeString(this.vehicleCode);
        parcel.writeString(this.versionNum);
        parcel.writeString(this.clientPath);
        parcel.writeString(this.versionPath);
        parcel.writeString(this.cipherCode);
        parcel.writeString(this.name);
        parcel.writeString(this.en);
        parcel.writeString(this.brandEn);
        parcel.writeString(this.brandName);
        parcel.writeString(this.countryName);
        parcel.writeString(this.countryEn);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<DownloadVehicle> CREATOR = new Creator<DownloadVehicle>() {
        @Override
        public DownloadVehicle createFromParcel(Parcel in) {
            return new DownloadVehicle(in);
        }

        @Override
        public DownloadVehicle[] newArray(int size) {
            return new DownloadVehicle[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; id and the increment list are left
     * null.
     */
    protected DownloadVehicle(Parcel in) {
        vehicleCode = in.readString();
        versionNum = in.readString();
        clientPath = in.readString();
        versionPath = in.readString();
        cipherCode = in.readString();
        name = in.readString();
        en = in.readString();
        brandEn = in.readString();
        brandName = in.readString();
        countryName = in.readString();
        countryEn = in.readString();
    }
}
