/*
 * Both methods are defaults. vciUpdateSuccess forwards to onVciConnected, which does nothing, so
 * an implementer may override either name.
 */
package com.jallalor.mds.sdk.update.firmware;

/**
 * VCI固件升级结果回调
 */
public interface BaseCallback {

    default void vciUpdateSuccess() {
        onVciConnected();
    }

    /** 页面也可以用这个名字接收 */
    default void onVciConnected() {
    }
}
