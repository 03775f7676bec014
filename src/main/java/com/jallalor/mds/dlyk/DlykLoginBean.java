/*
 * Response bean whose data payload is a DlykUserInfo, on top of the base response fields.
 */
package com.jallalor.mds.dlyk;

public class DlykLoginBean extends DlykResponeBaseBean {
    private DlykUserInfo data;

    public DlykUserInfo getData() {
        return data;
    }

    public void setData(DlykUserInfo data) {
        this.data = data;
    }
}
