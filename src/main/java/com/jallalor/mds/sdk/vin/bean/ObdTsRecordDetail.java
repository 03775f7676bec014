/*
 * Maps one record_detail row, a boxed id, a boxed recordId and a String value, and makes it
 * Parcelable so it can travel between Android components. Each nullable Long is written as a
 * presence byte followed by the value only when it is set. The Parcel constructor reads back in
 * the same order: id, recordId, value.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.database.annotation.Column;

@DbTable(name = "record_detail")
public class ObdTsRecordDetail implements Parcelable {


    @Column(name = "id")
    private Long id;

    /**
     * The Java field is recordId, but the column is named record, which matters for any
     * hand-written query.
     */
    @Column(name = "record")
    private Long recordId;

    @Column(name = "value")
    private String value;

    /**
     * The no-argument constructor leaves every field null.
     */
    public ObdTsRecordDetail() {
    }

    /**
     * get id
     * @return  id
     */
    public Long getId() {
        return id;
    }

    /**
     * get recordId
     * @return  recordId
     */
    public Long getRecordId() {
        return recordId;
    }

    /**
     * get value
     * @return  value
     */
    public String getValue() {
        return value;
    }

    /**
     * set id
     * @param id set id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * set recordId
     * @param recordId set record id
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * set value
     * @param value set value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 5 and recordId null write the bytes 1, 5 and 0, then value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        if (recordId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.recordId);
        }
        dest.writeString(this.value);
    }

    /**
     * This must read in the same order writeToParcel wrote. A mismatch silently scrambles id and
     * recordId.
     */
    protected ObdTsRecordDetail(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            recordId = null;
        } else {
            recordId = in.readLong();
        }
        this.value = in.readString();
    }

    /**
     * Android reads this static CREATOR to rebuild ObdTsRecordDetail objects and arrays from a
     * Parcel.
     */
    public static final Creator<ObdTsRecordDetail> CREATOR = new Creator<ObdTsRecordDetail>() {
        @Override
        public ObdTsRecordDetail createFromParcel(Parcel in) {
            return new ObdTsRecordDetail(in);
        }

        @Override
        public ObdTsRecordDetail[] newArray(int size) {
            return new ObdTsRecordDetail[size];
        }
    };
}
