/*
 * Nests an empty sub-interface of firmware.BaseCallback, so implementers get its default methods
 * unchanged.
 */
package com.jallalor.mds.sdk.update;

/**
 * VCI升级回调（VciUpdater 的回调类型）
 */
public class VciUpdateCallbacks {

    public interface BaseCallback extends com.jallalor.mds.sdk.update.firmware.BaseCallback {
    }
}
