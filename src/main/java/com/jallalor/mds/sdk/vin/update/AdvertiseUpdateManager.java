/*
 * Singleton that tracks advertisement download tags. In unregisterDownload it removes each
 * matching task from the shared download manager, calls unRegister with the tag and pauses the
 * task, then forgets all tags.
 */
package com.jallalor.mds.sdk.vin.update;

import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;

/**
 * 广告图片下载：下载任务以 TAG_PREFIX 加广告 id 为 tag 登记在下载管理器中；离开页面时暂停并移出这些任务
 */
public class AdvertiseUpdateManager {
    public static final String TAG_PREFIX = "advertise_";
    private static volatile AdvertiseUpdateManager instance;
    private final java.util.Set<String> tags = new java.util.HashSet<>();

    public static AdvertiseUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AdvertiseUpdateManager.class) {
                if (instance == null) {
                    instance = new AdvertiseUpdateManager();
                }
            }
        }
        return instance;
    }

    public synchronized void unregisterDownload() {
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        for (String tag : tags) {
            DownloadTask task = manager.removeDownloadTask(tag);
            // A tag whose task is already gone from the manager is skipped.
            if (task != null) {
                task.unRegister(tag);
                task.pause();
            }
        }
        // Cleared after the loop, since removing from the set while iterating it would throw.
        tags.clear();
    }
}
