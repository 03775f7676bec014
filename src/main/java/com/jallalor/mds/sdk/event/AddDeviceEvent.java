package com.jallalor.mds.sdk.event;

/**
 * 添加或绑定设备后经 EventBus 发出的事件
 */
public class AddDeviceEvent {
    /**
     * 是否已成功添加
     */
    public boolean added;
    /**
     * 收到后是否需要刷新设备相关的数据
     */
    public boolean refresh;
    /**
     * 新设备的序列号
     */
    public String data;
}
