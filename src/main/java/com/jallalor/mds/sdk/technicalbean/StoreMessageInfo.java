/*
 * Mutable store selection: message holds the chosen text, while province, city, region and address
 * hold location parts, all strings set one at a time.
 */
package com.jallalor.mds.sdk.technicalbean;

/**
 * 门店信息选择内容
 */
public class StoreMessageInfo {

    private String message;
    /**
     * Location parts that are never set stay null, so readers must expect null for any of them,
     * not only for message.
     */
    private String province;
    private String city;
    private String region;
    private String address;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
