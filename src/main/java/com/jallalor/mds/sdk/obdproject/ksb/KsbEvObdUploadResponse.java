/*
 * Carries a single int ID, which reads 0 until setID is called.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbEvObdUploadResponse {
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
