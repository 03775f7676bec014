/*
 * Mutable request holder with eleven String fields and no defaults or checks, so any field never
 * set stays null. Besides the identifying fields it carries three cal/cvn pairs, each a cal field
 * beside a cvn field with the same prefix (fdjkzdy, hclkzdy, qtkzdy).
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 查询车辆VIN及各控制单元CAL/CVN信息(H2047)的请求参数
 */
public class AnCheH2047RequestBean {
    /**
     * Spelled all lower case, unlike the nodeName field of the other request holders here, so a
     * mapping by field name yields a different key for it.
     */
    private String nodename;
    private String cphm;
    private String devicetype;
    private String ryzl;
    private String obvin;
    private String fdjkzdycal;
    private String fdjkzdycvn;
    private String hclkzdycal;
    private String hclkzdycvn;
    /**
     * The cal and cvn of a pair are separate fields; setting one never fills the other, so a
     * caller supplies both.
     */
    private String qtkzdycal;
    private String qtkzdycvn;

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getCphm() {
        return cphm;
    }

    public void setCphm(String cphm) {
        this.cphm = cphm;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getRyzl() {
        return ryzl;
    }

    public void setRyzl(String ryzl) {
        this.ryzl = ryzl;
    }

    public String getObvin() {
        return obvin;
    }

    public void setObvin(String obvin) {
        this.obvin = obvin;
    }

    public String getFdjkzdycal() {
        return fdjkzdycal;
    }

    public void setFdjkzdycal(String fdjkzdycal) {
        this.fdjkzdycal = fdjkzdycal;
    }

    public String getFdjkzdycvn() {
        return fdjkzdycvn;
    }

    public void setFdjkzdycvn(String fdjkzdycvn) {
        this.fdjkzdycvn = fdjkzdycvn;
    }

    public String getHclkzdycal() {
        return hclkzdycal;
    }

    public void setHclkzdycal(String hclkzdycal) {
        this.hclkzdycal = hclkzdycal;
    }

    public String getHclkzdycvn() {
        return hclkzdycvn;
    }

    public void setHclkzdycvn(String hclkzdycvn) {
        this.hclkzdycvn = hclkzdycvn;
    }

    public String getQtkzdycal() {
        return qtkzdycal;
    }

    public void setQtkzdycal(String qtkzdycal) {
        this.qtkzdycal = qtkzdycal;
    }

    public String getQtkzdycvn() {
        return qtkzdycvn;
    }

    public void setQtkzdycvn(String qtkzdycvn) {
        this.qtkzdycvn = qtkzdycvn;
    }
}
