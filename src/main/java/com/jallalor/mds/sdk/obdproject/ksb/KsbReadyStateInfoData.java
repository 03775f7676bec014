/*
 * Extends the shared send fields of KsbSendObdData with a list of KsbReadyState entries, which is
 * stored and returned by reference.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbReadyStateInfoData extends KsbSendObdData {
    private List<KsbReadyState> readyStateInfo;

    public List<KsbReadyState> getReadyStateInfo() {
        return readyStateInfo;
    }

    public void setReadyStateInfo(List<KsbReadyState> readyStateInfo) {
        this.readyStateInfo = readyStateInfo;
    }
}
