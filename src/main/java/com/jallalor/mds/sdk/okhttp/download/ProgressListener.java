/*
 * Single-method listener that receives the Progress object for each reported update.
 */
package com.jallalor.mds.sdk.okhttp.download;

import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 下载进度回调（主线程）
 */
public interface ProgressListener {
    void onProgress(Progress progress);
}
