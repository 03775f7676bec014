/*
 * A cached thread pool shared by all background tasks: idle threads are reused and new ones are
 * created as needed, so tasks never wait behind each other.
 */
package com.jallalor.mds.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的公共线程池（如加载识别模型、识别图片）。
 */
public final class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
