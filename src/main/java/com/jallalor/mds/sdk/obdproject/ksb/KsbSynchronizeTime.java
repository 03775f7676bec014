/*
 * Carries one server time as a long next to the KsbDataBase fields; it reads 0 until set.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbSynchronizeTime extends KsbDataBase {
    private long server_time;

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}
