/*
 * Single shared executor for downloads, with three fixed worker threads and a priority queue for
 * work waiting beyond them.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载线程池：最多 3 个任务同时下载，其余按优先级排队
 */
public class DownloadThreadPool {

    private static final int CORE_POOL_SIZE = 3;
    private static volatile DownloadThreadPool sInstance;

    private final ThreadPoolExecutor executor;

    private DownloadThreadPool() {
        // Core and maximum size are both 3, so the 1 s keep-alive never removes threads unless
        // core timeout is turned on. PriorityBlockingQueue is unbounded and orders by natural
        // ordering, so a Runnable that gets queued must be Comparable, or the queue throws
        // ClassCastException.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    public static DownloadThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (DownloadThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new DownloadThreadPool();
                }
            }
        }
        return sInstance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
