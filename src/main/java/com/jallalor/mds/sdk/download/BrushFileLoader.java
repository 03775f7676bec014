/*
 * Maps each flashing file to a named task in OkHttpDownloadManager. create only looks up existing
 * tasks to reattach a listener. load starts tasks for files not already finished or running and
 * saves them under the flashing directory.
 */
package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.ecubrush.bean.BrushFileInfo;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.io.File;
import java.util.List;

/**
 * 下载刷写文件：每个文件一个任务，任务名与文件名为 "brush_dl_" + 版本号 + "_" + 文件名，
 * 存到刷写目录（StoragePaths.mdsPath 下的 brushFileName 目录），地址为 BrushFileInfo 的 savePath
 */
public class BrushFileLoader {

    public static String taskName(BrushFileInfo info) {
        // Example: version 1.2 and file a.bin give brush_dl_1.2_a.bin. The same string is both the
        // manager key and the saved file name.
        return "brush_dl_" + info.getVersionNum() + "_" + info.getFileName();
    }

    public static String downloadDir() {
        return StoragePaths.mdsPath + File.separator + StoragePaths.brushFileName + File.separator;
    }

    /**
     * 已有任务的进度（登记 listener），取第一个有任务的文件；都没有任务时返回 null
     */
    public static Progress create(List<BrushFileInfo> files, ProgressListener listener) {
        if (files == null) {
            return null;
        }
        for (BrushFileInfo info : files) {
            DownloadTask task = OkHttpDownloadManager.getInstance().getDownloadTask(taskName(info));
            // Only the first file that has progress gets the listener; later files keep whatever
            // listeners they already had.
            if (task != null && task.progress != null) {
                task.registerDownloadListner(listener);
                return task.progress;
            }
        }
        return null;
    }

    /**
     * 下载未完成的文件，进度回调 listener
     */
    public void load(List<BrushFileInfo> files, ProgressListener listener) {
        if (files == null) {
            return;
        }
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        for (BrushFileInfo info : files) {
            String name = taskName(info);
            DownloadTask task = manager.getDownloadTask(name);
            // A finished or loading task is reused and only gets the listener. Any other status,
            // or no task at all, is replaced by a new task under the same name.
            if (task != null && task.progress != null
                    && (task.progress.status == Progress.FINISH || task.progress.status == Progress.LOADING)) {
                task.registerDownloadListner(listener);
                continue;
            }
            // The savePath field is used as the download URL; the local directory comes from
            // downloadDir.
            task = new DownloadTask.Builder()
                    .setUrl(info.getSavePath())
                    .setTag(name)
                    .setSavePath(downloadDir())
                    .setFileName(name)
                    .setProgressListener(listener)
                    .build();
            manager.addDownloadTask(name, task);
            task.start();
        }
    }
}
