package com.jallalor.mds.sdk.config.listener;

import com.jallalor.mds.sdk.config.LogUtils;

/**
 * 诊断页面的VCI授权回调：当前VCI没有该车型的授权时由 PermissionChecker 提示
 */
public interface VciCallback extends LogUtils.IPermissionCallback {
}
