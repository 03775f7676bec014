/*
 * Describes one downloadable file: its URL, name, version, description, declared length, optional
 * save folder and the last Progress recorded for it. DownloadHelper keys download tasks by the URL
 * and uses fileLength while a task has no size yet. It also falls back to the download manager's
 * directory when savePath is empty.
 */
package com.jallalor.mds.sdk.install.device;

import com.jallalor.mds.sdk.okhttp.model.Progress;
import java.io.Serializable;

/**
 * 可下载的设备文件（VCI固件、安装包等）：savePath 为空时存到 DownloadManager 的下载目录
 */
public class DownloadFileInfo implements Serializable {

    private String url;
    /**
     * When empty, DownloadHelper names the file after the text that follows the URL's last slash.
     */
    private String fileName;
    private String version;
    private String description;
    private long fileLength;
    private String savePath;
    /**
     * Set by DownloadHelper.updateProgress whenever an incoming progress has the same url as this
     * file.
     */
    private Progress progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
