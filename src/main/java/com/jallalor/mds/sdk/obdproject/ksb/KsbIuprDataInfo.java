/*
 * Adds two int counters and a list of KsbIuprData rows to what KsbSendObdData holds, and
 * KsbCheckResultBean keeps one such instance. The counters read 0 and the list is null until set,
 * and no setter checks its argument.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbIuprDataInfo extends KsbSendObdData {
    private int obd_Count;
    private int fireCount;
    private List<KsbIuprData> iupr_data;

    public int getFireCount() {
        return fireCount;
    }

    public List<KsbIuprData> getIupr_data() {
        return iupr_data;
    }

    public int getObd_Count() {
        return obd_Count;
    }

    public void setFireCount(int fireCount) {
        this.fireCount = fireCount;
    }

    public void setIupr_data(List<KsbIuprData> iupr_data) {
        this.iupr_data = iupr_data;
    }

    public void setObd_Count(int obd_Count) {
        this.obd_Count = obd_Count;
    }
}
