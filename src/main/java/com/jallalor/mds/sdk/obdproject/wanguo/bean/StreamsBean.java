/*
 * Holder for one frame of stream data: a time string plus a map from stream name to value text.
 * The map is stored and returned by reference.
 */
package com.jallalor.mds.sdk.obdproject.wanguo.bean;

import java.util.Map;

/**
 * 一帧实时数据流: 采集时间与各数据流的 "名称 -> 数值(带单位)"
 */
public class StreamsBean {
    private String Time;
    private Map<String,String> Values;

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public Map<String,String> getValues() {
        return Values;
    }

    public void setValues(Map<String,String> Values) {
        this.Values = Values;
    }
}
