/*
 * Eight string fields read from or written to a vehispara element: zt, tsno, jylsh, testtimes,
 * license, licensecode, testtype and dlsj, stored with no checks. Apart from plain accessors, only
 * toString does any work, joining all eight into one line.
 */
package com.jallalor.mds.sdk.obdproject.nmobd;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("vehispara")
public class NMWaitCarPara {
    private String zt;
    private String tsno;
    private String jylsh;
    private String testtimes;
    private String license;
    private String licensecode;
    private String testtype;
    private String dlsj;

    public String getDlsj() {
        return this.dlsj;
    }

    public String getJylsh() {
        return this.jylsh;
    }

    public String getLicense() {
        return this.license;
    }

    public String getLicensecode() {
        return this.licensecode;
    }

    public String getTesttimes() {
        return this.testtimes;
    }

    public String getTesttype() {
        return this.testtype;
    }

    public String getTsno() {
        return this.tsno;
    }

    public String getZt() {
        return this.zt;
    }

    public void setDlsj(String dlsj) {
        this.dlsj = dlsj;
    }

    public void setJylsh(String jylsh) {
        this.jylsh = jylsh;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicensecode(String licensecode) {
        this.licensecode = licensecode;
    }

    public void setTesttimes(String testtimes) {
        this.testtimes = testtimes;
    }

    public void setTesttype(String testtype) {
        this.testtype = testtype;
    }

    public void setTsno(String tsno) {
        this.tsno = tsno;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    @Override
    public String toString() {
        // Prints zt last although it is declared first and wraps every value in single quotes;
        // null fields show as 'null', so a bean with only tsno "T1" set gives
        // NMWaitCarPara{tsno='T1', jylsh='null', ... , zt='null'}.
        return "NMWaitCarPara{tsno='" + this.tsno + '\'' + ", jylsh='" + this.jylsh + '\'' + ", testtimes='" + this.testtimes + '\'' + ", license='" + this.license + '\'' + ", licensecode='" + this.licensecode + '\'' + ", testtype='" + this.testtype + '\'' + ", dlsj='" + this.dlsj + '\'' + ", zt='" + this.zt + '\'' + '}';
    }
}
