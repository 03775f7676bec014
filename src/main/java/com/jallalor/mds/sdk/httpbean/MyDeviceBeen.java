/*
 * Holds a response made of a result code string and a list of VciDevice entries, each behind a
 * plain getter and setter; the setter keeps the given list itself.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * 我的设备返回
 */
public class MyDeviceBeen {

    private String resultcode;
    private List<VciDevice> vcilist;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public List<VciDevice> getVcilist() {
        return vcilist;
    }

    public void setVcilist(List<VciDevice> vcilist) {
        this.vcilist = vcilist;
    }
}
