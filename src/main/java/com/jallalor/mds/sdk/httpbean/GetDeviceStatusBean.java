/*
 * Holds a result string and a list of DeviceStatusBean entries.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * 获取设备状态返回
 */
public class GetDeviceStatusBean {

    private String result;
    /**
     * The list is stored as given, with no copy, and is null until set.
     */
    private List<DeviceStatusBean> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DeviceStatusBean> getList() {
        return list;
    }

    public void setList(List<DeviceStatusBean> list) {
        this.list = list;
    }
}
