/*
 * Adds a list of KsbFaultCode entries to what KsbSendObdData holds; the list is held by reference
 * and is null until setFaultcodeInfo is called.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbFaultCodeInfoData extends KsbSendObdData {
    private List<KsbFaultCode> faultcodeInfo;

    public List<KsbFaultCode> getFaultcodeInfo() {
        return faultcodeInfo;
    }

    public void setFaultcodeInfo(List<KsbFaultCode> faultcodeInfo) {
        this.faultcodeInfo = faultcodeInfo;
    }
}
