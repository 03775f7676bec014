/*
 * Starts and cancels VIN database downloads through the shared OkHttpDownloadManager, keyed by the
 * route URL. startDownload first removes any task for that URL. It then builds a task that saves
 * under the app's files/vindb folder, unzips into the country and brand directory and reports to
 * the page's listener, and registers that task. The task's progress object is shared with the
 * DownloadVinDbData, so the list item shows the same updates.
 */
package com.jallalor.mds.sdk.presenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.DsTarget;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;

import java.io.File;

/**
 * VIN 码库更新页的下载 Presenter：持有页面上下文和下载进度监听
 */
public class DownloadVinDbPresenter extends BasePresenter {
    /**
     * Listener supplied by the page and attached to each new task, so download progress reaches
     * the page's UI.
     */
    private final ProgressListener progressListener;

    public DownloadVinDbPresenter(Context context, ProgressListener progressListener) {
        super(context);
        this.progressListener = progressListener;
    }

    /**
     * 按码库地址新建下载任务（同地址的旧任务先移除），登记到下载管理后开始下载；
     * 下载完解压到该国家、品牌的路径库目录（VciDBManager.getVciDBDir），并记下这一目标
     */
    public void startDownload(DownloadVinDbData data) {
        RouteVersionInfo info = data.getRouteInfo();
        String url = info.getUrl();
        // Removing first means starting again throws away any earlier files for this URL instead
        // of resuming them.
        removeDownload(data);
        DsTarget target = new DsTarget();
        // A null country becomes "", so "" rather than null is passed to the unzip directory and
        // the stored target.
        target.setCountry(data.getEnCountry() == null ? "" : data.getEnCountry());
        target.setBrand(info.getBrand());
        // The URL serves as the tag and as the manager key, so one URL has one task at a time.
        DownloadTask task = new DownloadTask.Builder().setUrl(url).setTag(url)
                .setSavePath(new File(mContext.getFilesDir(), "vindb").getPath())
                .setFileName(url.substring(url.lastIndexOf('/') + 1)).setFileVersion(info.getVersion())
                .setBrand(info.getBrand()).setCountry(target.getCountry())
                .setUnzipPath(VciDBManager.getVciDBDir(target.getCountry(), target.getBrand()))
                .setProgressListener(progressListener).build();
        // The target is stored as JSON on the progress, so whoever reads the progress can tell
        // which country and brand it belongs to.
        task.progress.downloadTarget = GsonUtils.toJsonStr(target);
        OkHttpDownloadManager.getInstance().addDownloadTask(url, task);
        // Shares the live progress object with the data item, so the UI reads the same updates.
        data.setProgress(task.progress);
        task.save().start();
    }

    /**
     * 停止并移除该码库的下载任务，已下载的文件一并删除
     */
    public void removeDownload(DownloadVinDbData data) {
        DownloadTask task = OkHttpDownloadManager.getInstance().removeDownloadTask(data.getRouteInfo().getUrl());
        // If no task is registered for the URL, there is nothing to stop.
        if (task != null) {
            task.remove(true);
        }
    }
}
