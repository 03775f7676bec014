/*
 * Request holder with ten String fields: the eight vehicle fields shared by name with
 * CheckListDataBean (jylsh through fdjxh) plus nodeName and devicetype. A queued entry's values
 * can therefore be copied across one to one, with node name and device type set separately;
 * nothing here fills or validates any field.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 查询网红码(S2059)的请求参数
 */
public class QuerySuccessStoriesParametersBean {
    private String nodeName;
    /**
     * Lower case devicetype, matching the AnCheH2047RequestBean field of the same name, while
     * nodeName here is camel case.
     */
    private String devicetype;
    private String jylsh;
    private String cphm;
    private String hpzl;
    private String ryzl;
    private String ccrq;
    private String clsbdh;
    private String cpxh;
    private String fdjxh;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getJylsh() {
        return jylsh;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    public String getCphm() {
        return cphm;
    }

    public void setCphm(String cphm) {
        this.cphm = cphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getRyzl() {
        return ryzl;
    }

    public void setRyzl(String ryzl) {
        this.ryzl = ryzl;
    }

    public String getCcrq() {
        return ccrq;
    }

    public void setCcrq(String ccrq) {
        this.ccrq = ccrq;
    }

    public String getClsbdh() {
        return clsbdh;
    }

    public void setClsbdh(String clsbdh) {
        this.clsbdh = clsbdh;
    }

    public String getCpxh() {
        return cpxh;
    }

    public void setCpxh(String cpxh) {
        this.cpxh = cpxh;
    }

    public String getFdjxh() {
        return fdjxh;
    }

    public void setFdjxh(String fdjxh) {
        this.fdjxh = fdjxh;
    }
}
