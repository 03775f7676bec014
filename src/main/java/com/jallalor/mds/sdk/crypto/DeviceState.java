/*
 * Plain mutable holder for a device's sn, count and status; the setters store values as given with
 * no checks.
 */
package com.jallalor.mds.sdk.crypto;

public class DeviceState {
    private String sn;
    private int count;
    private int status;

    public void setCount(int count) {
        this.count = count;
    }

    public String getSn() {
        return sn;
    }

    public int getCount() {
        return count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
    public void setSn(String sn){
        this.sn = sn;
    }
}
