/*
 * Plain holder for one case-list channel: list style, title and channel code, all public and
 * mutable.
 */
package com.jallalor.mds.sdk.maintaincase.model;

/**
 * 维修案例列表频道：itemType 列表样式，title 标题，channelCode 频道编码
 */
public class Channel {

    public int itemType;
    public String title;
    public String channelCode;

    public Channel(int itemType, String title, String channelCode) {
        this.itemType = itemType;
        this.title = title;
        this.channelCode = channelCode;
    }
}
