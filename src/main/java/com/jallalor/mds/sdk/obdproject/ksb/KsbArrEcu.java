/*
 * Holds one record made of a name, a module id, a VIN and two string lists, each read and written
 * through plain accessors with no checks, and every field starts null.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbArrEcu {
    private String name;
    private String moduleId;
    private String VIN;
    private List<String> arrCVN;
    private List<String> arrCalID;

    /**
     * The list is returned as the same reference the setter stored, so edits made through it show
     * on this object.
     */
    public List<String> getArrCVN() {
        return arrCVN;
    }

    public List<String> getArrCalID() {
        return arrCalID;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getVIN() {
        return VIN;
    }

    public void setArrCVN(List<String> arrCVN) {
        this.arrCVN = arrCVN;
    }

    public void setArrCalID(List<String> arrCalID) {
        this.arrCalID = arrCalID;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }
}
