/*
 * Starts and tracks a group of file downloads through the shared OkHttpDownloadManager, with one
 * DownloadTask per file registered under its URL. startDownload creates tasks only for files that
 * are not already finished or loading. getProgress sums the tasks into one group Progress and
 * attaches the listener to each task. updateProgress stores an incoming Progress on every file
 * with the same URL; the manager's registry is the only state shared between calls.
 */
package com.jallalor.mds.sdk.install.device;

import android.text.TextUtils;

import com.jallalor.mds.sdk.download.DownloadManager;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.util.List;

/**
 * 一组文件的下载：每个文件一个下载任务（按 url 登记），整组的进度为各文件进度之和
 */
public class DownloadHelper {

    /**
     * 整组的进度，并把 listener 登记到各任务；没有任何任务时返回 null。
     * 全部完成为 FINISH，有出错为 ERROR，否则为 LOADING（都未开始为 NONE）
     */
    public static Progress getProgress(List<? extends DownloadFileInfo> files, ProgressListener listener) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        Progress total = new Progress();
        total.totalSize = 0;
        int tracked = 0;
        int finished = 0;
        boolean error = false;
        boolean started = false;
        for (DownloadFileInfo file : files) {
            DownloadTask task = manager.getDownloadTask(file.getUrl());
            if (task == null || task.progress == null) {
                // A file without a task still adds its declared length, so the group size also
                // covers files that have not started yet.
                total.totalSize += file.getFileLength();
                continue;
            }
            tracked++;
            if (listener != null) {
                task.registerDownloadListner(listener);
            }
            Progress p = task.progress;
            // Uses the task's own size once it is known, else the declared length; for example,
            // tasks of 400 bytes and of unknown size declared as 600 give a total of 1000.
            total.totalSize += p.totalSize > 0 ? p.totalSize : file.getFileLength();
            total.currentSize += p.currentSize;
            if (p.status == Progress.FINISH) {
                finished++;
            } else if (p.status == Progress.ERROR) {
                error = true;
            } else if (p.status != Progress.NONE) {
                started = true;
            }
        }
        if (tracked == 0) {
            return null;
        }
        // Compared with every file, not just the tracked ones, so an untracked file keeps the
        // group from FINISH; an error outranks partial progress.
        if (finished == files.size()) {
            total.status = Progress.FINISH;
        } else if (error) {
            total.status = Progress.ERROR;
        } else {
            // Some files finished while none are running or failed still counts as LOADING,
            // because the group is not complete.
            total.status = started || finished > 0 ? Progress.LOADING : Progress.NONE;
        }
        // For example, 250 of 1000 bytes gives 0.25; a zero total gives 0 instead of dividing by
        // zero.
        total.fraction = total.totalSize > 0 ? total.currentSize * 1f / total.totalSize : 0;
        return total;
    }

    /**
     * 记下某个文件（按 url 对应）的最新进度
     */
    public static void updateProgress(Progress progress, List<? extends DownloadFileInfo> files) {
        if (progress == null || files == null) {
            return;
        }
        for (DownloadFileInfo file : files) {
            // TextUtils.equals treats two nulls as equal, so a null progress url matches files
            // without a URL; every matching file is updated, not only the first.
            if (TextUtils.equals(file.getUrl(), progress.url)) {
                file.setProgress(progress);
            }
        }
    }

    /**
     * 开始下载各个未完成的文件
     */
    public void startDownload(List<? extends DownloadFileInfo> files, ProgressListener listener) {
        if (files == null) {
            return;
        }
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        for (DownloadFileInfo file : files) {
            if (TextUtils.isEmpty(file.getUrl())) {
                continue;
            }
            DownloadTask task = manager.getDownloadTask(file.getUrl());
            // Tasks that are FINISH or LOADING are left alone; a task in any other state, such as
            // ERROR, is replaced by a new one and started again.
            if (task != null && task.progress != null
                    && (task.progress.status == Progress.FINISH || task.progress.status == Progress.LOADING)) {
                continue;
            }
            String folder = TextUtils.isEmpty(file.getSavePath()) ? DownloadManager.getInstance().getDownloadDir() : file.getSavePath();
            // For example, a URL ending in /fw/a.bin gives a.bin, and a URL ending in a slash
            // gives an empty name.
            String fileName = TextUtils.isEmpty(file.getFileName())
                    ? file.getUrl().substring(file.getUrl().lastIndexOf('/') + 1) : file.getFileName();
            task = new DownloadTask.Builder()
                    .setUrl(file.getUrl())
                    .setTag(file.getUrl())
                    .setSavePath(folder)
                    .setFileName(fileName)
                    .setFileVersion(file.getVersion())
                    .setProgressListener(listener)
                    .build();
            // Registered under the URL before it starts, so getProgress and later startDownload
            // calls can find it.
            manager.addDownloadTask(file.getUrl(), task);
            task.start();
        }
    }
}
