package com.jallalor.mds.sdk.scanPhone.bean;

/**
 * 扫描手机登录信息
 */
public class LoginInfo {
    private String token;
    private long tokenExpiryTime;
    private ScanPhoneVciInfo defaultDevice;
    private InitializeInfo initializeInfo;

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
