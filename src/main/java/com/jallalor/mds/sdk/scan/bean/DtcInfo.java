/*
 * Parcelable group of fault codes: a type id, a string field named undefined, a list of Dtc
 * objects and a list of id-code strings. The Dtc list goes through writeValue and readValue
 * instead of a typed list, so each Dtc must be a type that Parcel.writeValue accepts.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import java.util.List;

/**
 * 故障码信息
 */
public class DtcInfo implements Parcelable {
    private String dtcTypeId;
    private String undefined;
    private List<Dtc> dtcList;
    private List<String> dtcIdCodeList;

    public DtcInfo() {
    }

    @SuppressWarnings("unchecked")
    protected DtcInfo(Parcel in) {
        dtcTypeId = in.readString();
        undefined = in.readString();
        // readValue rebuilds the list as an ArrayList, and the cast to List<Dtc> is unchecked. The
        // class loader lets Parcel find Dtc's reader.
        dtcList = (List<Dtc>) in.readValue(getClass().getClassLoader());
        // Pairs with writeStringList; a null list stays null.
        dtcIdCodeList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dtcTypeId);
        dest.writeString(undefined);
        dest.writeValue(dtcList);
        dest.writeStringList(dtcIdCodeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DtcInfo> CREATOR = new Creator<DtcInfo>() {
        @Override
        public DtcInfo createFromParcel(Parcel in) {
            return new DtcInfo(in);
        }

        @Override
        public DtcInfo[] newArray(int size) {
            return new DtcInfo[size];
        }
    };

    public String getDtcTypeId() {
        return dtcTypeId;
    }

    public void setDtcTypeId(String dtcTypeId) {
        this.dtcTypeId = dtcTypeId;
    }

    public String getUndefined() {
        return undefined;
    }

    public void setUndefined(String undefined) {
        this.undefined = undefined;
    }

    public List<Dtc> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<Dtc> dtcList) {
        this.dtcList = dtcList;
    }

    public List<String> getDtcIdCodeList() {
        return dtcIdCodeList;
    }

    public void setDtcIdCodeList(List<String> dtcIdCodeList) {
        this.dtcIdCodeList = dtcIdCodeList;
    }
}
