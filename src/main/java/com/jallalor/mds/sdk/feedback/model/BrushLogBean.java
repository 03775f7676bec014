/*
 * Maps one row of the "brushLog" table to a plain object through the ORM annotations. It has
 * eleven String fields: the login user, flash code and versions, calid, cvn, sn, vin, record time,
 * system path and log path. An instance can come from the no-argument constructor followed by
 * setters, or from the all-fields constructor. Values pass through unchanged, with no checks or
 * defaults.
 */
package com.jallalor.mds.sdk.feedback.model;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;

@DbTable(name = "brushLog")
public class BrushLogBean {
    @DbColumn(name = "userName")
    private String userName; //登录用户账号
    @DbColumn(name = "flashCode")
    private String flashCode;
    @DbColumn(name = "systemPath")
    private String systemPath;
    @DbColumn(name = "flashLastVersion")
    private String flashLastVersion;
    @DbColumn(name = "flashVersion")
    private String flashVersion;
    @DbColumn(name = "calid")
    private String calid;
    @DbColumn(name = "cvn")
    private String cvn;
    @DbColumn(name = "sn")
    private String sn;
    @DbColumn(name = "vin")
    private String vin;
    @DbColumn(name = "recordTime")
    private String recordTime;
    @DbColumn(name = "logPath")
    private String logPath;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public BrushLogBean() {
    }

    /**
     * Getters return the stored value as is, which is null for any field never set.
     */
    public String getCalid() {
        return calid;
    }

    public String getCvn() {
        return cvn;
    }

    public String getFlashCode() {
        return flashCode;
    }

    public String getFlashLastVersion() {
        return flashLastVersion;
    }

    public String getFlashVersion() {
        return flashVersion;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getSn() {
        return sn;
    }

    public String getSystemPath() {
        return systemPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Setters store the given value unchecked, including null.
     */
    public void setCalid(String calid) {
        this.calid = calid;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setFlashCode(String flashCode) {
        this.flashCode = flashCode;
    }

    public void setFlashLastVersion(String flashLastVersion) {
        this.flashLastVersion = flashLastVersion;
    }

    public void setFlashVersion(String flashVersion) {
        this.flashVersion = flashVersion;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSystemPath(String systemPath) {
        this.systemPath = systemPath;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * All eleven parameters are Strings in field-declaration order, so passing two of them in
     * swapped order still compiles and silently stores them in the wrong columns.
     */
    public BrushLogBean(String userName, String flashCode, String systemPath, String flashLastVersion, String flashVersion, String calid, String cvn, String sn, String vin, String recordTime, String logPath) {
        this.userName = userName;
        this.flashCode = flashCode;
        this.systemPath = systemPath;
        this.flashLastVersion = flashLastVersion;
        this.flashVersion = flashVersion;
        this.calid = calid;
        this.cvn = cvn;
        this.sn = sn;
        this.vin = vin;
        this.recordTime = recordTime;
        this.logPath = logPath;
    }
}
