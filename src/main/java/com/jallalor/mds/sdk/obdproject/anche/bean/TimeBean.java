/*
 * Holds the time as an unparsed String, so its format is whatever the sender used.
 */
package com.jallalor.mds.sdk.obdproject.anche.bean;

/**
 * 检测线下发的系统时间
 */
public class TimeBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
