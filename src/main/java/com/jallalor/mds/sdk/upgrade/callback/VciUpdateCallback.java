package com.jallalor.mds.sdk.upgrade.callback;

import com.jallalor.mds.sdk.update.firmware.BaseCallback;

/**
 * VCI升级结果回调（VciUpdater 的回调类型）
 */
public interface VciUpdateCallback extends BaseCallback {
}
