package com.jallalor.mds.sdk.obdproject.ksb;

/**
 * obd_status is a primitive int and reads 0 until set.
 */
public class KsbVciDisconnect extends KsbDataBase {
    private int obd_status;

    public int getObd_status() {
        return obd_status;
    }

    public void setObd_status(int obd_status) {
        this.obd_status = obd_status;
    }
}
