/*
 * Bean that XStream maps to and from a vehispara XML element holding one set of result values, all
 * as strings, plus lists of NMIupr and NMDtc entries. With no field aliases, each field name is
 * used as its child element name, so jyjg is written as a jyjg element. The class has no logic:
 * values are neither parsed nor checked, and the getters hand back the stored objects themselves.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * NMWaitCarPara uses the same vehispara alias, so the element name alone does not tell which of
 * the two types a document holds; the caller has to pick the type when reading.
 */
@XStreamAlias("vehispara")
public class NMCheckResultBean {
    /**
     * Every scalar field is a String, so numeric or date-like values stay as the text received and
     * any conversion is left to the caller.
     */
    private String jyjg;
    private String jylsh;
    private String jyjsrq;
    private String jyksrq;
    private String jyy;
    private String vin;
    private String obdyq;
    private String cvn;
    private String calid;
    private String hclcvn;
    private String hclcalid;
    private String enginecvn;
    private String enginecalid;
    private String bj;
    private String bjbz;
    private String tx;
    private String txbz;
    private String odomil;
    private String obdzdyxh;
    private String obdzdyscqy;
    private String odometer;
    private String testtimes;
    private String gzmsl;
    private String gzjg;
    /**
     * Starts as an empty list in a bean built with new, so entries added through getIuprs().add go
     * straight into this object; setIuprs replaces the list, and a null argument makes getIuprs
     * return null.
     */
    private List<NMIupr> iuprs = new ArrayList();
    /**
     * Like iuprs, this list is shared with every caller of getDtcs; without an implicit-collection
     * annotation XStream writes it as a dtcs element wrapping one element per NMDtc.
     */
    private List<NMDtc> dtcs = new ArrayList();
    private String jxxm;
    private String jxxmbz;

    public String getBj() {
        return this.bj;
    }

    public String getBjbz() {
        return this.bjbz;
    }

    public String getCalid() {
        return this.calid;
    }

    public String getCvn() {
        return this.cvn;
    }

    /**
     * Returns the live list rather than a copy, so clearing the result empties this bean's own DTC
     * entries.
     */
    public List<NMDtc> getDtcs() {
        return this.dtcs;
    }

    public String getEnginecalid() {
        return this.enginecalid;
    }

    public String getEnginecvn() {
        return this.enginecvn;
    }

    public String getGzjg() {
        return this.gzjg;
    }

    public String getGzmsl() {
        return this.gzmsl;
    }

    public String getHclcalid() {
        return this.hclcalid;
    }

    public String getHclcvn() {
        return this.hclcvn;
    }

    public List<NMIupr> getIuprs() {
        return this.iuprs;
    }

    public String getJxxm() {
        return this.jxxm;
    }

    public String getJxxmbz() {
        return this.jxxmbz;
    }

    public String getJyjg() {
        return this.jyjg;
    }

    public String getJyjsrq() {
        return this.jyjsrq;
    }

    public String getJyksrq() {
        return this.jyksrq;
    }

    public String getJylsh() {
        return this.jylsh;
    }

    public String getJyy() {
        return this.jyy;
    }

    public String getObdyq() {
        return this.obdyq;
    }

    public String getObdzdyscqy() {
        return this.obdzdyscqy;
    }

    public String getObdzdyxh() {
        return this.obdzdyxh;
    }

    public String getOdometer() {
        return this.odometer;
    }

    public String getOdomil() {
        return this.odomil;
    }

    public String getTesttimes() {
        return this.testtimes;
    }

    public String getTx() {
        return this.tx;
    }

    public String getTxbz() {
        return this.txbz;
    }

    public String getVin() {
        return this.vin;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public void setBjbz(String bjbz) {
        this.bjbz = bjbz;
    }

    public void setCalid(String calid) {
        this.calid = calid;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setDtcs(List<NMDtc> dtcs) {
        this.dtcs = dtcs;
    }

    public void setEnginecalid(String enginecalid) {
        this.enginecalid = enginecalid;
    }

    public void setEnginecvn(String enginecvn) {
        this.enginecvn = enginecvn;
    }

    public void setGzjg(String gzjg) {
        this.gzjg = gzjg;
    }

    public void setGzmsl(String gzmsl) {
        this.gzmsl = gzmsl;
    }

    public void setHclcalid(String hclcalid) {
        this.hclcalid = hclcalid;
    }

    public void setHclcvn(String hclcvn) {
        this.hclcvn = hclcvn;
    }

    public void setIuprs(List<NMIupr> iuprs) {
        this.iuprs = iuprs;
    }

    public void setJxxm(String jxxm) {
        this.jxxm = jxxm;
    }

    public void setJxxmbz(String jxxmbz) {
        this.jxxmbz = jxxmbz;
    }

    public void setJyjg(String jyjg) {
        this.jyjg = jyjg;
    }

    public void setJyjsrq(String jyjsrq) {
        this.jyjsrq = jyjsrq;
    }

    public void setJyksrq(String jyksrq) {
        this.jyksrq = jyksrq;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    public void setJyy(String jyy) {
        this.jyy = jyy;
    }

    public void setObdyq(String obdyq) {
        this.obdyq = obdyq;
    }

    public void setObdzdyscqy(String obdzdyscqy) {
        this.obdzdyscqy = obdzdyscqy;
    }

    public void setObdzdyxh(String obdzdyxh) {
        this.obdzdyxh = obdzdyxh;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public void setOdomil(String odomil) {
        this.odomil = odomil;
    }

    public void setTesttimes(String testtimes) {
        this.testtimes = testtimes;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setTxbz(String txbz) {
        this.txbz = txbz;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
