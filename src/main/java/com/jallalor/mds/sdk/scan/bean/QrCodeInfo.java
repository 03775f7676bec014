/*
 * Holds one payment QR code as three strings with plain accessors; it is not Parcelable, so
 * RspDsPayCreateInfo writes and reads these fields itself in the order type, target, data.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * 支付二维码
 */
public class QrCodeInfo {
    private String type;
    private String target;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
