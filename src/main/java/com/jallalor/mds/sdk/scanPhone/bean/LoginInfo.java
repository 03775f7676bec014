/*
 * Scan-phone login state: token and its expiry, default device, the serial number inside
 * InitializeInfo, registered prompt and phone number. It is passed between components as a Parcel.
 * It is also stored in MMKV as Gson JSON, where MMKVUtils.getSpLoginInfo reads it back and
 * SpMessageModel.token takes the token for requests.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描手机登录信息
 */
public class LoginInfo implements Parcelable {
    private String token;
    private long tokenExpiryTime;
    private ScanPhoneVciInfo defaultDevice;
    private InitializeInfo initializeInfo;
    /** 号码已注册时的提示，新注册时为空 */
    private String registeredPrompt;
    private String phone;

    /**
     * The no-argument constructor is also what Gson uses when decoding the stored JSON.
     */
    public LoginInfo() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering one side
     * without the other corrupts every field that follows.
     */
    protected LoginInfo(Parcel in) {
        token = in.readString();
        tokenExpiryTime = in.readLong();
        defaultDevice = in.readParcelable(ScanPhoneVciInfo.class.getClassLoader());
        // InitializeInfo travels as its serial number only, so a null initializeInfo and one whose
        // sn is null both come back as a null initializeInfo.
        String sn = in.readString();
        if (sn != null) {
            initializeInfo = new InitializeInfo();
            initializeInfo.setSn(sn);
        }
        registeredPrompt = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(tokenExpiryTime);
        // Writes the nested ScanPhoneVciInfo with its own Parcelable code; a null device is read
        // back as null.
        dest.writeParcelable(defaultDevice, flags);
        // Writing null here when initializeInfo is absent keeps the slot count the same, so
        // registeredPrompt and phone still line up on read.
        dest.writeString(initializeInfo == null ? null : initializeInfo.getSn());
        dest.writeString(registeredPrompt);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegisteredPrompt() {
        return registeredPrompt;
    }

    public void setRegisteredPrompt(String registeredPrompt) {
        this.registeredPrompt = registeredPrompt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setTokenExpiryTime(long tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    public ScanPhoneVciInfo getDefaultDevice() {
        return defaultDevice;
    }

    public void setDefaultDevice(ScanPhoneVciInfo defaultDevice) {
        this.defaultDevice = defaultDevice;
    }

    public InitializeInfo getInitializeInfo() {
        return initializeInfo;
    }

    public void setInitializeInfo(InitializeInfo initializeInfo) {
        this.initializeInfo = initializeInfo;
    }

    /**
     * Only sn survives a trip through a Parcel; any field added here must also be written in
     * writeToParcel.
     */
    public static class InitializeInfo {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
