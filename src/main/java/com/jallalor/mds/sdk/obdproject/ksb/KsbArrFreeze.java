/*
 * A value holder pairing dsName and dsUnit with a value, all kept as strings exactly as given;
 * nothing is parsed or checked, and each field is null until its setter runs.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbArrFreeze {
    private String dsName;
    private String dsUnit;
    private String value;

    public String getDsName() {
        return dsName;
    }

    public String getDsUnit() {
        return dsUnit;
    }

    public String getValue() {
        return value;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public void setDsUnit(String dsUnit) {
        this.dsUnit = dsUnit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
