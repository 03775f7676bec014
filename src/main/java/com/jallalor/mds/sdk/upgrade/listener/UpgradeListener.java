package com.jallalor.mds.sdk.upgrade.listener;

import com.jallalor.mds.sdk.update.firmware.BaseCallback;

/**
 * VCI升级结果监听（VciUpdater 的回调类型）
 */
public interface UpgradeListener extends BaseCallback {
}
