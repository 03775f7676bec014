/*
 * Downloads a zip archive on a background thread, unpacks it into the target directory, and
 * deletes the archive on every outcome. Progress and state text reach the views only by posting to
 * a main-looper Handler, and the worker's outcome is also posted back to the main thread. The
 * cancelled flag is shared between threads: the Cancel button sets it to stop the copy loop and to
 * make the posted outcome be ignored. The answered flag stops the cancel path from reporting a
 * second result once a success or failure has been sent.
 */
package com.jallalor.mds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载框：把 "DownloadUrl" 下载为 "targetpath"/"Zipname"，解压到 "targetpath" 后删除压缩包。
 * 成功返回 1001（并记下调用方给的菜单版本 "masterVersion"/"secondVersion"），失败返回 1002，取消返回
 * RESULT_CANCELED；结果同时以 "an_che_menu_return" 广播（"resultCode"）发给用 startActivity 打开它的页面。
 */
public class MdsFramDownLoadDlg extends Activity implements View.OnClickListener {
    public static final int RESULT_DOWNLOAD_OK = 1001;
    public static final int RESULT_DOWNLOAD_FAILED = 1002;
    /**
     * Bound to the main looper so the worker thread can hand view updates to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView stateText;
    /**
     * Volatile because onClick writes it on the main thread while the worker thread reads it
     * inside the copy loop.
     */
    private volatile boolean cancelled = false;
    /**
     * Read and written only on the main thread, in answer and onClick.
     */
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mds_fram_download);
        final String zipName = getIntent().getStringExtra("Zipname");
        final String url = getIntent().getStringExtra("DownloadUrl");
        final String targetPath = getIntent().getStringExtra("targetpath");
        ((TextView) findViewById(R.id.tvFramDownloadName)).setText(zipName);
        progressBar = (ProgressBar) findViewById(R.id.pbFramDownload);
        stateText = (TextView) findViewById(R.id.tvFramDownloadState);
        findViewById(R.id.btFramDownloadCancel).setOnClickListener(this);
        // Missing extras end the page without setResult or a broadcast, so a caller that used
        // startActivityForResult sees the default RESULT_CANCELED.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(zipName)) {
            finish();
            return;
        }
        stateText.setText(R.string.downloading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because download does blocking network and file I/O.
                final boolean ok = download(url, new File(targetPath), zipName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a cancel, onClick has already answered and finished, so a late
                        // outcome is dropped to avoid a second result and broadcast.
                        if (cancelled) {
                            return;
                        }
                        // Menu versions are stored only after a successful download, and only when
                        // the caller passed "masterVersion"; a missing "secondVersion" is stored
                        // as 0.
                        if (ok && getIntent().hasExtra("masterVersion")) {
                            AppPreferences prefs = AppPreferences.getInstance(MdsFramDownLoadDlg.this, "shared_file");
                            prefs.setMenuMasterVersion(getIntent().getIntExtra("masterVersion", 0));
                            prefs.setMenuSecondVersion(getIntent().getIntExtra("secondVersion", 0));
                        }
                        answer(ok ? RESULT_DOWNLOAD_OK : RESULT_DOWNLOAD_FAILED);
                        // On failure the page stays open and shows the error; Cancel then closes
                        // it without answering again, because answered is already set.
                        if (!ok) {
                            stateText.setText(R.string.str_download_net_error);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * setResult serves callers that used startActivityForResult. The broadcast, limited to this
     * app's package by setPackage, serves callers that used startActivity.
     */
    private void answer(int resultCode) {
        answered = true;
        setResult(resultCode);
        sendBroadcast(new Intent("an_che_menu_return").putExtra("resultCode", resultCode).setPackage(getPackageName()));
    }

    /**
     * Returns true only when the HTTP call succeeded, the whole body was copied without a cancel,
     * and unzip threw no IOException. The finally block deletes the archive on every path,
     * including the early returns, a cancel, and a partial download.
     */
    private boolean download(String url, File dir, String zipName) {
        File zipFile = new File(dir, zipName);
        try {
            // An existing directory is reused; if mkdirs fails there is nowhere to write, so the
            // download is not attempted.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                // contentLength is -1 when the server gives no length; in that case the progress
                // bar is never updated.
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(zipFile);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        // The check runs after each read, so the chunk just read is discarded.
                        // Returning here still passes through the finally blocks, which close the
                        // file and the response and delete the partial archive.
                        if (cancelled) {
                            return false;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The arithmetic is done in long, so done*100 does not overflow on
                            // large files; for example, 4,096,000 of 8,192,000 bytes gives 50.
                            showProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // Posted before unzip so the label changes while extraction runs on the worker thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText(R.string.str_download_file_unzip);
                }
            });
            unzip(zipFile, dir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            zipFile.delete();
        }
    }

    private void unzip(File zipFile, File dir) throws IOException {
        // The trailing separator stops a sibling directory from passing the prefix test. For
        // example, with dir /a/menu, entry "../menu2/x" resolves to /a/menu2/x, which does not
        // start with "/a/menu/".
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // 不解压到目标目录之外
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An entry that passed the prefix test lies inside dir, so it has a parent
                // directory. Existing files with the same name are overwritten.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * Called from the worker thread once per chunk; each call posts its own runnable to the main
     * thread.
     */
    private void showProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btFramDownloadCancel) {
            // Set before answer and finish so that the copy loop stops at its next chunk and any
            // outcome posted later is ignored.
            cancelled = true;
            if (!answered) {
                answer(RESULT_CANCELED);
            }
            finish();
        }
    }
}
