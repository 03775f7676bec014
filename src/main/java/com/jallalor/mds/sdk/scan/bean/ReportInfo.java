/*
 * Carries a report's view address and ticket, and implements Parcelable so an instance can travel
 * in an Android Parcel, for example inside an Intent or Bundle.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报告信息
 */
public class ReportInfo implements Parcelable {
    private String viewUrl;
    private String ticket;

    public ReportInfo() {
    }

    /**
     * Reads viewUrl and then ticket, the same order in which writeToParcel writes them; changing
     * the order on either side would swap the two values. Null strings survive the round trip
     * because Parcel string writes accept null.
     */
    protected ReportInfo(Parcel in) {
        viewUrl = in.readString();
        ticket = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(viewUrl);
        dest.writeString(ticket);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
