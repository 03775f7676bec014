/*
 * Plain mutable holder of one download outcome: a flag, a path and a message. They default to
 * false and null, and nothing ties the path to the flag.
 */
package com.jallalor.mds.sdk.download;

/**
 * 文件下载结果
 */
public class DownloadResult {

    private boolean success;
    private String filePath;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
