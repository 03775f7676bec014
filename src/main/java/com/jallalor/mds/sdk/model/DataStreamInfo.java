/*
 * Carries one data stream item between screens and storage. It supports both Java serialization
 * and Android Parcel transport. The Parcel path relies on the protected constructor reading fields
 * in exactly the order writeToParcel writes them, and CREATOR ties the two together so Android can
 * rebuild single instances and arrays. Everything else is plain get/set state with no checks or
 * derived values.
 */
package com.jallalor.mds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 一条数据流：ID、分组、名称、值、单位、取值范围与说明，以及显示序号
 */
public class DataStreamInfo implements Serializable, Parcelable {
    /**
     * Every string field except type starts as an empty string, so a freshly built item returns ""
     * rather than null from those getters.
     */
    private String strID = "";
    private String strCaption = "";
    private String name = "";
    private String otherName = "";
    private String strValue = "";
    private String strUnit = "";
    private String usUnit = "";
    private String strGroup = "";
    private String strGroupNum = "";
    private String strMinValue = "";
    private String strMaxValue = "";
    private String strInformation = "";
    /**
     * Text form of the display order, kept apart from intShowNum; setting one never updates the
     * other.
     */
    private String showNum = "";
    private int intShowNum;
    private String valueRange = "";
    private String saveCsv = "";
    private String label = "";
    private String note = "";
    /**
     * Unlike the other strings, this one starts as null.
     */
    private String type;
    /**
     * Defaults to 0 when never set.
     */
    private int index;

    public DataStreamInfo() {
    }

    /**
     * Reads 18 strings and 2 ints in a fixed sequence that must mirror writeToParcel value for
     * value. Reading one out of place shifts every later field: for example, swapping name and
     * otherName would silently exchange their contents, and reading an int where a string was
     * written misaligns the rest of the parcel.
     */
    protected DataStreamInfo(Parcel in) {
        strID = in.readString();
        strCaption = in.readString();
        name = in.readString();
        otherName = in.readString();
        strValue = in.readString();
        strUnit = in.readString();
        usUnit = in.readString();
        strGroup = in.readString();
        strGroupNum = in.readString();
        strMinValue = in.readString();
        strMaxValue = in.readString();
        strInformation = in.readString();
        showNum = in.readString();
        // In both methods the int sits between showNum and valueRange; a new field must be
        // inserted at the same position in each.
        intShowNum = in.readInt();
        valueRange = in.readString();
        saveCsv = in.readString();
        label = in.readString();
        note = in.readString();
        // A string written as null comes back as null, so a field set to null elsewhere survives
        // as null rather than returning to the empty default.
        type = in.readString();
        index = in.readInt();
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild one item and newArray to
     * allocate typed arrays when unparcelling lists.
     */
    public static final Creator<DataStreamInfo> CREATOR = new Creator<DataStreamInfo>() {
        @Override
        public DataStreamInfo createFromParcel(Parcel in) {
            return new DataStreamInfo(in);
        }

        @Override
        public DataStreamInfo[] newArray(int size) {
            return new DataStreamInfo[size];
        }
    };

    /**
     * Writes the exact field order that the Parcel constructor reads; flags are ignored because
     * every field is a plain string or int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strID);
        dest.writeString(strCaption);
        dest.writeString(name);
        dest.writeString(otherName);
        dest.writeString(strValue);
        dest.writeString(strUnit);
        dest.writeString(usUnit);
        dest.writeString(strGroup);
        dest.writeString(strGroupNum);
        dest.writeString(strMinValue);
        dest.writeString(strMaxValue);
        dest.writeString(strInformation);
        dest.writeString(showNum);
        dest.writeInt(intShowNum);
        dest.writeString(valueRange);
        dest.writeString(saveCsv);
        dest.writeString(label);
        dest.writeString(note);
        dest.writeString(type);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public String getStrUnit() {
        return strUnit;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public String getUsUnit() {
        return usUnit;
    }

    public void setUsUnit(String usUnit) {
        this.usUnit = usUnit;
    }

    public String getStrGroup() {
        return strGroup;
    }

    public void setStrGroup(String strGroup) {
        this.strGroup = strGroup;
    }

    public String getStrGroupNum() {
        return strGroupNum;
    }

    public void setStrGroupNum(String strGroupNum) {
        this.strGroupNum = strGroupNum;
    }

    public String getStrMinValue() {
        return strMinValue;
    }

    public void setStrMinValue(String strMinValue) {
        this.strMinValue = strMinValue;
    }

    public String getStrMaxValue() {
        return strMaxValue;
    }

    public void setStrMaxValue(String strMaxValue) {
        this.strMaxValue = strMaxValue;
    }

    public String getStrInformation() {
        return strInformation;
    }

    public void setStrInformation(String strInformation) {
        this.strInformation = strInformation;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public int getIntShowNum() {
        return intShowNum;
    }

    public void setIntShowNum(int intShowNum) {
        this.intShowNum = intShowNum;
    }

    public String getValueRange() {
        return valueRange;
    }

    public void setValueRange(String valueRange) {
        this.valueRange = valueRange;
    }

    public String getSaveCsv() {
        return saveCsv;
    }

    public void setSaveCsv(String saveCsv) {
        this.saveCsv = saveCsv;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
