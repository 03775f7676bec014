/*
 * Describes one freeze-frame entry as four identifying strings plus a list of KsbArrFreeze rows,
 * each row a name, unit and value, and KsbFreezeFrameDataInfo collects these entries. The list is
 * kept and returned by reference, so rows added through getArrFreeze show up on this object, and
 * all fields start null.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbFreezeFrameData {
    private String sysID;
    private String context;
    private String title;
    private String status;
    private List<KsbArrFreeze> arrFreeze;

    public List<KsbArrFreeze> getArrFreeze() {
        return arrFreeze;
    }

    public String getContext() {
        return context;
    }

    public String getStatus() {
        return status;
    }

    public String getSysID() {
        return sysID;
    }

    public String getTitle() {
        return title;
    }

    public void setArrFreeze(List<KsbArrFreeze> arrFreeze) {
        this.arrFreeze = arrFreeze;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
