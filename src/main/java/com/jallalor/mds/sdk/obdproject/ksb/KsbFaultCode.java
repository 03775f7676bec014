/*
 * Describes one fault-code entry as four strings kept exactly as given; KsbFaultCodeInfoData
 * collects these into a list. Every field is null until set, and no setter validates its argument.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbFaultCode {
    private String sysIDForEP;
    private String context;
    private String title;
    private String status;

    public String getContext() {
        return context;
    }

    public String getStatus() {
        return status;
    }

    public String getSysIDForEP() {
        return sysIDForEP;
    }

    public String getTitle() {
        return title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSysIDForEP(String sysIDForEP) {
        this.sysIDForEP = sysIDForEP;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
