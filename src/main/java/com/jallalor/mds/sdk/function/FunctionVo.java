/*
 * Describes a purchasable function or package that is either built from a VehicleMenu or filled by
 * Gson, where brandName maps to title. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order.
 * enableStatus, enableStatusText, functionPath, title, sn, createTime and channel are not written,
 * so they come back at default values after parceling.
 */
package com.jallalor.mds.sdk.function;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

public class FunctionVo implements Parcelable {

    public String id;
    public String amount;
    public String discountAmount;
    public String vehicleNum;
    public boolean buySeparately;
    public String type;
    public int buySetmeal;
    public boolean isAlreadyBuy;
    public boolean isShowFreeFlag;

    public int enableStatus;
    public String enableStatusText;
    public String functionPath;
    public String icon;
    public String name;
    public String description;
    @SerializedName("brandName")
    public String title;
    public String path;

    private String sn;
    private long createTime;
    private int channel;

    public FunctionVo() {
    }

    /**
     * Copies the id, prices, vehicle count, icon, path and caption from the menu. A non-null
     * description is used as given. Otherwise one is built from the child captions, each followed
     * by ';', so children A and B give "A;B;". With no children, the menu's own caption is used.
     */
    public static FunctionVo build(VehicleMenu menu, String description) {
        FunctionVo functionVo = new FunctionVo();
        functionVo.id = menu.functionId;
        functionVo.amount = menu.amount;
        functionVo.discountAmount = menu.discountAmount;
        functionVo.vehicleNum = menu.getVehicleNum();
        functionVo.icon = menu.getIcon();
        functionVo.path = menu.getPath();
        functionVo.name = menu.getCaption();
        if (description != null) {
            functionVo.description = description;
        } else {
            StringBuilder desc = new StringBuilder();
            List<VehicleMenu> childs = menu.getChilds();
            if (childs != null && !childs.isEmpty()) {
                for (VehicleMenu child : childs) {
                    desc.append(child.getCaption()).append(";");
                }
            }
            // The builder is checked as a CharSequence, so it is empty only when no child caption
            // was appended.
            functionVo.description = TextUtils.isEmpty(desc) ? menu.getCaption() : desc.toString();
        }
        return functionVo;
    }

    public int getChannel() {
        return channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSn() {
        return sn;
    }


    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "FunctionVo{" +
                "id='" + id + '\'' +
                ", vehicleNum='" + vehicleNum + '\'' +
                ", amount='" + amount + '\'' +
                ", discountAmount='" + discountAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true. This order is the layout the Parcel
        // constructor reads back.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.vehicleNum);
        dest.writeString(this.amount);
        dest.writeString(this.discountAmount);
        dest.writeByte((byte) (this.buySeparately ? 1 : 0));
        dest.writeInt(this.buySetmeal);
        dest.writeByte((byte) (this.isAlreadyBuy ? 1 : 0));
        dest.writeByte((byte) (this.isShowFreeFlag ? 1 : 0));

        dest.writeString(this.path);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    protected FunctionVo(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.vehicleNum = in.readString();
        this.amount = in.readString();
        this.discountAmount = in.readString();
        // Any non-zero byte reads back as true.
        this.buySeparately = in.readByte() != 0;
        this.buySetmeal = in.readInt();
        this.isAlreadyBuy = in.readByte() != 0;
        this.isShowFreeFlag = in.readByte() != 0;
        this.path = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.description = in.readString();
    }

    /**
     * Android uses this factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<FunctionVo> CREATOR = new Creator<FunctionVo>() {
        @Override
        public FunctionVo createFromParcel(Parcel source) {
            return new FunctionVo(source);
        }

        @Override
        public FunctionVo[] newArray(int size) {
            return new FunctionVo[size];
        }
    };
}
