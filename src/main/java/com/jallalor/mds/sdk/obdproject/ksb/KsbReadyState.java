/*
 * Plain mutable holder for one readiness entry, with all three fields as Strings that stay null
 * until set. No status values are defined here, so callers decide how to read them.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

/**
 * 一项就绪状态: 系统号、名称与状态
 */
public class KsbReadyState {
    private String sysID;
    private String context;
    private String status;

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
