/*
 * Holds a contact address (province, city, district, street, detail) with a phone number, plus an
 * int flag. Each string starts as "" and getters turn a stored null into "". Callers therefore
 * never get null from them, even though setters accept null. clear resets the six strings only.
 */
package com.jallalor.mds.sdk.feedback.model;

public class DiagCommuniteInfo {
    private String province = ""; //省
    private String city = ""; //市
    private String district = ""; //区
    private String street = ""; //街道
    private String detailAddr = ""; //详细地址
    private String tel = ""; //电话
    /**
     * Starts at 0; clear does not reset it, so its value survives a clear.
     */
    private int isGoHome;

    /**
     * Restores the six strings to their initial "" but keeps isGoHome as it was.
     */
    public void clear() {
        this.province = "";
        this.city = "";
        this.district = "";
        this.street = "";
        this.detailAddr = "";
        this.tel = "";
    }

    /**
     * The null check is needed because setters store null unchanged. Each string getter follows
     * this pattern.
     */
    public String getCity() {
        return this.city == null ? "" : this.city;
    }

    public String getDetailAddr() {
        return this.detailAddr == null ? "" : this.detailAddr;
    }

    public String getDistrict() {
        return this.district == null ? "" : this.district;
    }

    public int getIsGoHome() {
        return this.isGoHome;
    }

    public String getProvince() {
        return this.province == null ? "" : this.province;
    }

    public String getStreet() {
        return this.street == null ? "" : this.street;
    }

    public String getTel() {
        return this.tel == null ? "" : this.tel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setIsGoHome(int isGoHome) {
        this.isGoHome = isGoHome;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
