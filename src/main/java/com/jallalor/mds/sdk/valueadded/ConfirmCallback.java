/*
 * Callbacks for a restriction check: ask the user to confirm, or finish.
 */
package com.jallalor.mds.sdk.valueadded;

/**
 * 设备限制查询结果：仍受限时请求用户确认，否则结束
 */
public interface ConfirmCallback {

    void onConfirmRequest();

    void onFinishRequest();
}
