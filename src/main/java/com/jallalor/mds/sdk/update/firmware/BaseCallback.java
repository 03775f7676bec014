package com.jallalor.mds.sdk.update.firmware;

/**
 * VCI固件升级结果回调
 */
public interface BaseCallback {

    void vciUpdateSuccess();
}
