// Stand-in for com.tmri.vincheck.model.VinInfo (TMRI VIN check SDK): one system's name and the VIN it reported.
package com.tmri.vincheck.model;

public class VinInfo {
    private String sysName;
    private String vin;

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
