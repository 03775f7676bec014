/*
 * Parcelable holder for a bound vehicle record of fourteen fields. writeToParcel writes the fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order. getBrandNameByLanguage is the only method with logic. It picks brandName for
 * simplified Chinese and brandEn for every other language.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.model.AppLanguage;

public class BindVehicleBean implements Parcelable {
    private int id;
    private int brandId;
    private String brandName;
    private int userId;
    private String userName;
    private boolean isDefault;
    private String kilometers;
    private String carNum;
    private String buyTime;
    private String vci;
    private long creatTime;
    private String logo;
    private int type;
    private String brandEn;

    /**
     * Reads must stay in exactly the order writeToParcel writes. A Parcel holds no field names, so
     * adding, removing or reordering a field in only one of the two places shifts every later
     * value.
     */
    protected BindVehicleBean(Parcel in) {
        id = in.readInt();
        brandId = in.readInt();
        brandName = in.readString();
        userId = in.readInt();
        userName = in.readString();
        // isDefault travels as a single byte, and any nonzero byte reads back as true, matching
        // the 1 or 0 written in writeToParcel.
        isDefault = in.readByte() != 0;
        kilometers = in.readString();
        carNum = in.readString();
        buyTime = in.readString();
        vci = in.readString();
        creatTime = in.readLong();
        logo = in.readString();
        type = in.readInt();
        brandEn = in.readString();
    }

    public String getBrandEn() {
        return brandEn;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Only an exact match on the id of AppLanguage.CHINESE_SIMPLE returns brandName. Every other
     * id, including unknown ones, returns brandEn, even when brandEn is null.
     */
    public String getBrandNameByLanguage(int languageId) {
        if (languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            return brandName;
        }
        return brandEn;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getCarNum() {
        return carNum;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getId() {
        return id;
    }

    public String getKilometers() {
        return kilometers;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVci() {
        return vci;
    }

    /**
     * The doubled Is prefix pairs this getter with setIsDefault, so tools that map is/set pairs by
     * name see a property named IsDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setKilometers(String kilometers) {
        this.kilometers = kilometers;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVci(String vci) {
        this.vci = vci;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(brandId);
        parcel.writeString(brandName);
        parcel.writeInt(userId);
        parcel.writeString(userName);
        parcel.writeByte((byte) (isDefault ? 1 : 0));
        parcel.writeString(kilometers);
        parcel.writeString(carNum);
        parcel.writeString(buyTime);
        parcel.writeString(vci);
        parcel.writeLong(creatTime);
        parcel.writeString(logo);
        parcel.writeInt(type);
        parcel.writeString(brandEn);
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<BindVehicleBean> CREATOR = new Creator<BindVehicleBean>() {
        @Override
        public BindVehicleBean createFromParcel(Parcel in) {
            return new BindVehicleBean(in);
        }

        @Override
        public BindVehicleBean[] newArray(int size) {
            return new BindVehicleBean[size];
        }
    };
}
