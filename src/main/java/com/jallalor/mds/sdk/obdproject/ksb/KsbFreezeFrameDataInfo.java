/*
 * Adds a list of KsbFreezeFrameData entries to what KsbSendObdData holds. KsbCheckResultBean keeps
 * one such instance, and the list stays null until set.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

import java.util.List;

public class KsbFreezeFrameDataInfo extends KsbSendObdData {
    private List<KsbFreezeFrameData> freeze_frame_data;

    public List<KsbFreezeFrameData> getFreeze_frame_data() {
        return freeze_frame_data;
    }

    public void setFreeze_frame_data(List<KsbFreezeFrameData> freeze_frame_data) {
        this.freeze_frame_data = freeze_frame_data;
    }
}
