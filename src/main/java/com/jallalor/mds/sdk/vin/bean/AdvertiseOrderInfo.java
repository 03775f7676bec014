/*
 * Plain data holder for an advertisement's name, content, link and duration, with one getter and
 * one setter per field.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * 广告订单
 */
public class AdvertiseOrderInfo {
    private String name;
    private String content;
    private String hyperlink;
    private int duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
