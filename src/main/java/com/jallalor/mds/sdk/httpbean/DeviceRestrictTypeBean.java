/*
 * Plain holder for a device restriction reply, each field with a direct getter and setter and no
 * checks.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * 设备限制类型
 */
public class DeviceRestrictTypeBean {

    private String vcisn;
    private String hint;
    private String imposeName;
    private int imposeType;
    /**
     * Both int fields read 0 when the reply leaves them out.
     */
    private int surplusTime;
    /**
     * Stored and returned as the same list reference with no copy, so a caller that changes the
     * list changes the bean; null until set.
     */
    private List<String> imposeFunctions;

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getImposeName() {
        return imposeName;
    }

    public void setImposeName(String imposeName) {
        this.imposeName = imposeName;
    }

    public int getImposeType() {
        return imposeType;
    }

    public void setImposeType(int imposeType) {
        this.imposeType = imposeType;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public List<String> getImposeFunctions() {
        return imposeFunctions;
    }

    public void setImposeFunctions(List<String> imposeFunctions) {
        this.imposeFunctions = imposeFunctions;
    }
}
