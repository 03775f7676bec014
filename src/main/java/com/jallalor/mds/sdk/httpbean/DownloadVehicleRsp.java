/*
 * Response body that returns vehicle series lists grouped under string keys, in addition to the
 * shared BaseHttpRespond fields.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;
import java.util.Map;

/** 获取子车系集合内容 */
public class DownloadVehicleRsp extends BaseHttpRespond {
    private Map<String, List<DownloadVehicle>> data;

    public Map<String, List<DownloadVehicle>> getData() {
        return data;
    }

    public void setData(Map<String, List<DownloadVehicle>> data) {
        this.data = data;
    }
}
