/*
 * Process-wide registry of running DownloadTask objects keyed by tag. It is backed by a
 * ConcurrentHashMap, so any thread may add, look up or remove tasks.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在进行的下载任务，按 tag 管理
 */
public class OkHttpDownloadManager {

    private static volatile OkHttpDownloadManager sInstance;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each method below checks for
     * null first.
     */
    private final ConcurrentHashMap<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    public static OkHttpDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A second task with the same tag replaces the first, and the registry no longer holds the
     * first one. A null tag or task is silently ignored.
     */
    public void addDownloadTask(String tag, DownloadTask task) {
        if (tag != null && task != null) {
            taskMap.put(tag, task);
        }
    }

    public DownloadTask getDownloadTask(String tag) {
        return tag == null ? null : taskMap.get(tag);
    }

    /**
     * Returns the removed task, or null when none was registered or the tag is null.
     */
    public DownloadTask removeDownloadTask(String tag) {
        return tag == null ? null : taskMap.remove(tag);
    }
}
