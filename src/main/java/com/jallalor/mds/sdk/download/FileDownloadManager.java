/*
 * Eager singleton with no state of its own. Both accessors delegate to DownloadManager, so setting
 * a path here also changes the default download directory.
 */
package com.jallalor.mds.sdk.download;

/**
 * VINC 的下载目录，与默认下载目录（DownloadManager）一起设置
 */
public class FileDownloadManager {

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadPath(String downloadPath) {
        DownloadManager.getInstance().setDownloadDir(downloadPath);
    }

    public String getDownloadPath() {
        return DownloadManager.getInstance().getDownloadDir();
    }
}
