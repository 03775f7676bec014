/*
 * Plain holder for a VCI's reported details. getCode and getVersion are read-only aliases of the
 * serial and the APP version, so setting those two fields changes the aliases too.
 */
package com.jallalor.mds.sdk.vcidevice.pojo;

/**
 * VCI设备信息：序列号、硬件版本、APP/SDK固件版本、名称、型号
 */
public class VciInfo {
    private String snName;
    private String pcbVersion;
    private String appVersion;
    private String sdkVersion;
    private String name;
    private String model;
    /**
     * The date has its own accessors but is left out of toString.
     */
    private String date;

    public String getSnName() { return snName; }
    public void setSnName(String snName) { this.snName = snName; }
    public String getPcbVersion() { return pcbVersion; }
    public void setPcbVersion(String pcbVersion) { this.pcbVersion = pcbVersion; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    /** 设备编号即序列号 */
    public String getCode() { return snName; }
    /** 设备版本即APP固件版本 */
    public String getVersion() { return appVersion; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @Override
    public String toString() {
        // Lists six fields and omits the date; a null field prints as 'null' inside the quotes.
        return "VciInfo{snName='" + snName + "', pcbVersion='" + pcbVersion + "', appVersion='" + appVersion
                + "', sdkVersion='" + sdkVersion + "', name='" + name + "', model='" + model + "'}";
    }
}
