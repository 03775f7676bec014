/*
 * Adds one text OBD state to the KsbDataBase fields and stores it unchanged.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbObdState extends KsbDataBase {
    private String obd_state;

    public String getObd_state() {
        return obd_state;
    }

    public void setObd_state(String obd_state) {
        this.obd_state = obd_state;
    }
}
