/*
 * Callback run when a VCI firmware upgrade has finished.
 */
package com.jallalor.mds.sdk.firmware.protocol;

/**
 * VCI固件升级流程结束
 */
public interface VciUpdateListener {

    void onVciUpdated();
}
