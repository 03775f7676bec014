/*
 * Wraps one DeviceBean; unlike BeanRsp it carries no BaseHttpRespond fields.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 绑定设备返回
 */
public class BindDeviceBean {

    private DeviceBean data;

    public DeviceBean getData() {
        return data;
    }

    public void setData(DeviceBean data) {
        this.data = data;
    }
}
