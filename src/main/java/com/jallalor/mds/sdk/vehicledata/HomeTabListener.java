/*
 * Receives each tab load's error, success and completion text, plus the unread message count.
 */
package com.jallalor.mds.sdk.vehicledata;

/**
 * 手机版首页：各标签页加载数据的结果与未读消息数
 */
public interface HomeTabListener {

    void onLoadError(String error);

    void onLoadSuccess(String response);

    void onLoadComplete(String response);

    void setUnreadCount(int count);
}
