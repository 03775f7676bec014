/*
 * Mutable holder for one brand's diagnose resource: brand names, description, icon URL, initial,
 * size, version and a flag for showing explanatory content. Every field is set and read through
 * plain accessors with no validation, so any string may stay null until set.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 诊断资源版本
 */
public class DsResourceVersion {
    private String brand;
    private String brandCn;
    private String desc;
    private String iconUrl;
    private String initial;
    /**
     * Held as a long so sizes beyond the int range still fit; it is 0 until set.
     */
    private long size;
    private String version;
    private boolean showExplainContent;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandCn() {
        return brandCn;
    }

    public void setBrandCn(String brandCn) {
        this.brandCn = brandCn;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isShowExplainContent() {
        return showExplainContent;
    }

    public void setShowExplainContent(boolean showExplainContent) {
        this.showExplainContent = showExplainContent;
    }
}
