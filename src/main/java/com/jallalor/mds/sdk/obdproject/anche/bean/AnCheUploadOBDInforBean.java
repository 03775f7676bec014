/*
 * Mutable holder for one upload payload, the type that AnCheUploadDataBean wraps; all six fields
 * are Strings with no checks, and each stays null until set.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

public class AnCheUploadOBDInforBean {
    private String nodeName;
    private String hphm;
    private String rylx;
    /**
     * obdstart, obddata and obdinfo are plain Strings, so any structured OBD content has to be
     * turned into text by the caller before it is set here.
     */
    private String obdstart;
    private String obddata;
    private String obdinfo;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    public String getObdstart() {
        return obdstart;
    }

    public void setObdstart(String obdstart) {
        this.obdstart = obdstart;
    }

    public String getObddata() {
        return obddata;
    }

    public void setObddata(String obddata) {
        this.obddata = obddata;
    }

    public String getObdinfo() {
        return obdinfo;
    }

    public void setObdinfo(String obdinfo) {
        this.obdinfo = obdinfo;
    }
}
