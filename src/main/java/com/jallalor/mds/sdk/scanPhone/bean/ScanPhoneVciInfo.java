package com.jallalor.mds.sdk.scanPhone.bean;

/**
 * 扫描手机绑定的 VCI
 */
public class ScanPhoneVciInfo {
    private String sn;
    private String name;
    private String mac;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
