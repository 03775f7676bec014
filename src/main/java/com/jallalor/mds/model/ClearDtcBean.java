/*
 * Holds one system row of the one-key code clearing list: the system's name, its clear state and a
 * row type. clearResult starts as WAIT, so a new row shows as waiting until a status is set.
 */
package com.jallalor.mds.model;

/**
 * 一键清码中的一个系统及其清码状态
 */
public class ClearDtcBean {

    public enum ClearStatus {
        WAIT, CLEARING, SUCCESS, FAILTURE
    }

    private String systemName;
    private ClearStatus clearResult = ClearStatus.WAIT;
    /**
     * 行类型，2 为系统行
     */
    private int type;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public ClearStatus getClearResult() {
        return clearResult;
    }

    public void setClearResult(ClearStatus clearResult) {
        this.clearResult = clearResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
