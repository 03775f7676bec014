/*
 * Carries one ECU entry as plain fields behind getters and setters that check nothing; every field
 * stays null until it is set.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

import java.util.List;

public class EcusBean {

    /**
     * CalID and CVN hold lists while the other fields are single strings; the setters keep the
     * list reference passed in, so later changes to that list show through the getters.
     */
    private List<String> CalID;
    private String Name;
    private List<String> CVN;
    private String Addr;
    private String NO;
    private String VIN;

    public String getAddr() {
        return Addr;
    }

    public List<String> getCVN() {
        return CVN;
    }

    public List<String> getCalID() {
        return CalID;
    }

    public String getNO() {
        return NO;
    }

    public String getName() {
        return Name;
    }

    public String getVIN() {
        return VIN;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public void setCVN(List<String> CVN) {
        this.CVN = CVN;
    }

    public void setCalID(List<String> calID) {
        CalID = calID;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }
}
