/*
 * Plain getter and setter holder; both fields start null and are stored as given, without checking
 * the path or the VIN.
 */
package com.jallalor.mds.sdk.protocol;

/**
 * 协议库返回的重新加载路径（JSON）：激活路径与激活时读到的VIN
 */
public class ReloadPathBean {
    private String reloadPath;
    private String active_vin;

    public String getReloadPath() {
        return reloadPath;
    }

    public void setReloadPath(String reloadPath) {
        this.reloadPath = reloadPath;
    }

    public String getActive_vin() {
        return active_vin;
    }

    public void setActive_vin(String active_vin) {
        this.active_vin = active_vin;
    }
}
