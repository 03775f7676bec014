/*
 * Element type of AnCheGetWaitCheckListBean's data list, holding one queued vehicle as String
 * fields. Its jylsh, cphm, hpzl, ryzl, ccrq, clsbdh, cpxh and fdjxh names match fields of
 * QuerySuccessStoriesParametersBean, and cphm and hpzl match DeleteWaitCheckVehicleBean, so an
 * entry can feed either request field by field.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 待检车辆: 检验流水号、号牌、燃料、出厂日期、车辆识别代号、车型、发动机型号
 */
public class CheckListDataBean {
    private String jylsh;
    private String cphm;
    private String hpzl;
    private String ryzl;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String ccrq;
    private String clsbdh;
    private String cpxh;
    private String fdjxh;
    private String cllx;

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

    public String getCllx() {
        return cllx;
    }
}
