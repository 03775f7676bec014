/*
 * Report entry holding URL, VIN and creation time, all as strings; the time is not parsed here.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 报告条目
 */
public class DsReportItem {
    private String url;
    private String vin;
    private String createTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
