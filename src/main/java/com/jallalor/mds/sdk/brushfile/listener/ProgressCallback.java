/*
 * Adds a result code (-1 on loader failures) and a message to the HTTP progress provider.
 */
package com.jallalor.mds.sdk.brushfile.listener;

import com.jallalor.mds.sdk.base.HttpProgressProvider;

/**
 * 刷写文件请求的等待框、结果码与提示文字
 */
public interface ProgressCallback extends HttpProgressProvider {

    void onIntResult(int code);

    void onMessage(String msg);
}
