/*
 * Diagnosis device bound to the scan phone: device number, code and Bluetooth address. It can be
 * written to a Parcel on its own or nested inside LoginInfo. MMKVUtils also stores it as Gson JSON
 * under spDefaultDevice.
 */
package com.jallalor.mds.sdk.scanPhone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描手机版绑定的诊断设备：设备号、设备名（code）、蓝牙地址
 */
public class ScanPhoneVciInfo implements Parcelable {
    private String deviceNumber;
    private String code;
    private String bluetoothAddress;

    public ScanPhoneVciInfo() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; both sides must change
     * together.
     */
    protected ScanPhoneVciInfo(Parcel in) {
        deviceNumber = in.readString();
        code = in.readString();
        bluetoothAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceNumber);
        dest.writeString(code);
        dest.writeString(bluetoothAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by LoginInfo when it reads its nested defaultDevice from a Parcel.
     */
    public static final Creator<ScanPhoneVciInfo> CREATOR = new Creator<ScanPhoneVciInfo>() {
        @Override
        public ScanPhoneVciInfo createFromParcel(Parcel in) {
            return new ScanPhoneVciInfo(in);
        }

        @Override
        public ScanPhoneVciInfo[] newArray(int size) {
            return new ScanPhoneVciInfo[size];
        }
    };

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }
}
