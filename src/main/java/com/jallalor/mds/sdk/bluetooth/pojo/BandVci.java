/*
 * Mutable bean for one bound VCI, with a plain getter and setter for each of its four fields and
 * no checks.
 */
package com.jallalor.mds.sdk.bluetooth.pojo;

/**
 * 用户绑定的VCI：序列号、蓝牙地址、配对名称，isdefault 为 1 表示默认VCI
 */
public class BandVci {
    private String vcisn;
    /**
     * Stored exactly as given; BluetoothCompat.AddressCodec.normalizeAddress can turn it into
     * colon form.
     */
    private String bluetoothadd;
    private String pairingpwd;
    /**
     * Defaults to 0 until set.
     */
    private int isdefault;

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public String getBluetoothadd() {
        return bluetoothadd;
    }

    public void setBluetoothadd(String bluetoothadd) {
        this.bluetoothadd = bluetoothadd;
    }

    public String getPairingpwd() {
        return pairingpwd;
    }

    public void setPairingpwd(String pairingpwd) {
        this.pairingpwd = pairingpwd;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
