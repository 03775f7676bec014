/*
 * Holds three strings, jgfh, jzcj and rylx, with plain accessors; each stays null until set and no
 * value is checked.
 */
package com.jallalor.mds.sdk.obdproject.calibration;

public class CalibrationResponseData {
    private String jgfh;
    private String jzcj;
    private String rylx;

    public String getJgfh() {
        return jgfh;
    }

    public String getJzcj() {
        return jzcj;
    }

    public String getRylx() {
        return rylx;
    }

    public void setJgfh(String jgfh) {
        this.jgfh = jgfh;
    }

    public void setJzcj(String jzcj) {
        this.jzcj = jzcj;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }
}
