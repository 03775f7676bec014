/*
 * Adds a list of KsbDataStream entries to what KsbSendObdData holds; the list is stored and
 * returned by reference and is null until set.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbDataStreamInfo extends KsbSendObdData {
    private   List<KsbDataStream> datastreamInfo ;

    public List<KsbDataStream> getDatastreamInfo() {
        return datastreamInfo;
    }

    public void setDatastreamInfo(List<KsbDataStream> datastreamInfo) {
        this.datastreamInfo = datastreamInfo;
    }
}
