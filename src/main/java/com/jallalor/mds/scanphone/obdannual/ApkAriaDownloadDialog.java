/*
 * Downloads an APK update over HTTP while showing its version, description and a 0–100 progress
 * bar, then hands the file to the owner to install. onCreateDialog reads the arguments, decides
 * whether the update is forced, builds the dialog and starts a worker thread running download. The
 * worker streams the response body to the path from MMKVUtils, and posts progress, the final
 * dismiss and the install request to the main thread through handler. The volatile cancelled flag,
 * set by the cancel button or onDestroy, is how the UI stops the worker.
 */
package com.jallalor.mds.scanphone.obdannual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版诊断 APK 下载框：参数 ds_apk_update_info 为更新信息，result_code 为 2 时强制更新（不可取消）；
 * 下载完成后交给宿主安装
 */
public class ApkAriaDownloadDialog extends DialogFragment {
    /**
     * Receives installApkFile after a complete download; when null the file is written but nothing
     * installs it.
     */
    private ScanCallback owner;
    private ProgressBar progressBar;
    /**
     * Written on the main thread and read by the download thread between chunks, hence volatile.
     */
    private volatile boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setOwner(ScanCallback owner) {
        this.owner = owner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final ApkUpdateInfo info = args.getParcelable("ds_apk_update_info");
        // Forced when result_code is 2 or the info says so; e.g. result_code 0 with isForceUpdate
        // true still forces the update.
        boolean force = args.getInt("result_code") == 2 || (info != null && info.isForceUpdate());
        setCancelable(!force);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(info != null ? info.getVersion() : "")
                .setMessage(info != null ? info.getDesc() : "")
                .setView(progressBar);
        if (!force) {
            // Only sets the flag; the worker sees it before its next read, stops, and skips the
            // install.
            builder.setNegativeButton(android.R.string.cancel, (d, w) -> cancelled = true);
        }
        if (info != null && info.getUrl() != null) {
            new Thread(() -> download(info)).start();
        }
        return builder.create();
    }

    /** 对话框销毁（含重建）时停止它的下载线程，重建后的对话框重新下载，同一文件只有一个线程在写 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelled = true;
    }

    private void download(ApkUpdateInfo info) {
        File target = new File(MMKVUtils.getDsApkFilePath());
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            // OkHttp gives -1 when the server sends no length, so percent then stays 0.
            long total = response.body().contentLength();
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done * 100 is long arithmetic; e.g. 4096 of 8192 bytes gives 50.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    handler.post(() -> progressBar.setProgress(percent));
                }
            }
            if (!cancelled) {
                handler.post(() -> {
                    // Allows state loss because the download may finish after the host has saved
                    // its state.
                    dismissAllowingStateLoss();
                    if (owner != null) {
                        owner.installApkFile(info);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(this::dismissAllowingStateLoss);
        }
    }
}
