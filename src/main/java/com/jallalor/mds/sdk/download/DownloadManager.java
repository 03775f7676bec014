/*
 * Eagerly created singleton holding one directory string. It stays null until setDownloadDir is
 * called.
 */
package com.jallalor.mds.sdk.download;

/**
 * 默认下载目录（没有指定保存目录的下载存放在此）
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * volatile, so a directory set on one thread is visible to readers on another.
     */
    private volatile String downloadDir;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadDir() {
        return downloadDir;
    }
}
