/*
 * Callbacks for an authorization request: finish on success, or exit with a cancel flag.
 */
package com.jallalor.mds.sdk.valueadded;

/**
 * 授权结果：成功后结束，失败时放弃本次请求
 */
public interface InputCallback {

    void onExitRequest(boolean isCancel);

    void onFinishRequest();
}
