package com.jallalor.mds.base;

import com.jallalor.mds.sdk.messenger.MessengerHub;

/**
 * 应用初始化时登记到 MessengerHub 的回调
 */
public class InitCallback implements MessengerHub.Callback {
}
