/*
 * Mutable description of one menu package download: source URL, target directory, archive name and
 * menu version, plus a progress snapshot and a listener. It starts no download itself; it only
 * carries these values.
 */
package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 菜单包下载任务：下载 downloadUrl 的压缩包 zipname 到 targetpath
 */
public class DownloadTask2 {

    /**
     * Public field with no accessor; it is null until someone assigns it.
     */
    public Progress progress;
    private String downloadUrl;
    private String targetpath;
    private String zipname;
    private String menuVersion;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private ProgressListener progressListener;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTargetpath() {
        return targetpath;
    }

    public void setTargetpath(String targetpath) {
        this.targetpath = targetpath;
    }

    public String getZipname() {
        return zipname;
    }

    public void setZipname(String zipname) {
        this.zipname = zipname;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
