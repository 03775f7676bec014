/*
 * Stores one record-table row and also passes it between Android components as a Parcelable. id
 * and type are boxed, so they may be null. writeToParcel puts a presence byte before each of them,
 * and the Parcel constructor reads the same fields in the same order. The four-argument
 * constructor makes a new record whose id is taken from the clock.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.database.annotation.Column;

@DbTable(name = "record")
public class ObdTsRecord implements Parcelable {

    public static final String COLUMN_ID        = "id"         ;
    public static final String COLUMN_LOCATION  = "location"   ;
    public static final String COLUMN_OPERAROR  = "operator"   ;
    public static final String COLUMN_TIMESTAMP = "timestamp"  ;
    public static final String COLUMN_TYPE      = "type"       ;

    /**
     * The fields are public as well as having accessors, so they can be set directly without the
     * setters.
     */
    @Column(name = "id")
    public Long       id         ;
    @Column(name = "location")
    public String     location   ;
    @Column(name = "operator")
    public String     operator   ;
    @Column(name = "timestamp")
    public String     timestamp  ;
    @Column(name = "type")
    public Integer         type;


    public ObdTsRecord() {
    }

    public Long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getOperator() {
        return operator;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // type is printed in quotes like the strings, and location comes last, unlike the parcel
        // order.
        return "ObdTsRecord{" +
                "id=" + id +
                ", operator='" + operator + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", type='" + type + '\'' +
                ", location='" + location + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte of 0 means null and 1 means a value follows. For example, id null and type 3
        // write 0, operator, timestamp, 1, 3, location.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.operator);
        dest.writeString(this.timestamp);
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }
        dest.writeString(this.location);
    }

    /**
     * The read order must mirror writeToParcel exactly. Swapping any two reads shifts every later
     * field.
     */
    protected ObdTsRecord(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.operator = in.readString();
        this.timestamp = in.readString();
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        this.location = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ObdTsRecord> CREATOR = new Creator<ObdTsRecord>() {
        @Override
        public ObdTsRecord createFromParcel(Parcel in) {
            return new ObdTsRecord(in);
        }

        @Override
        public ObdTsRecord[] newArray(int size) {
            return new ObdTsRecord[size];
        }
    };

    /**
     * Two records built in the same millisecond get equal ids. The int type is boxed, so it is
     * never null here.
     */
    public ObdTsRecord(String operator, String timestamp, String location, int type){
        this.id = System.currentTimeMillis();
        this.operator = operator;
        this.timestamp = timestamp;
        this.location = location;
        this.type = type;
    }
}
