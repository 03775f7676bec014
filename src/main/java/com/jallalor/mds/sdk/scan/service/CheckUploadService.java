/*
 * Keeps diagnosis reports on disk and retries sending them to the platform until one is accepted.
 * saveReport passes a ScanResult to CacheUploadData, which stores it in the upload folder. A
 * single background thread runs checkAndUpload five minutes after creation, then again five
 * minutes after each run ends. Each run posts every .ds file in that folder as a form and deletes
 * a file only after a 2xx reply. The guid field is sent only once preferences have been supplied
 * through setSharedFileUtils.
 */
package com.jallalor.mds.sdk.scan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.CacheUploadData;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 诊断报告缓存与补传：报告先存到本地上传目录，定时检查并逐个上传，上传成功的文件删除
 */
public class CheckUploadService extends Service {
    /**
     * Used both as the first delay after onCreate and as the gap between the end of one pass and
     * the start of the next.
     */
    private static final long CHECK_PERIOD_MINUTES = 5;
    private final CheckUploadBinder binder = new CheckUploadBinder();
    /**
     * Holds the on-disk queue: saveReport writes to it from the caller's thread while
     * checkAndUpload reads it on the scheduler thread.
     */
    private final CacheUploadData cacheUploadData = new CacheUploadData(null);
    private final OkHttpClient client = new OkHttpClient();
    private ScheduledExecutorService checker;
    private AppPreferences sharedFileUtils;

    public class CheckUploadBinder extends Binder {
        public CheckUploadService getService() {
            return CheckUploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checker = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay rather than fixed rate, so a slow upload pushes the next pass back instead
        // of letting passes pile up.
        checker.scheduleWithFixedDelay(this::checkAndUpload, CHECK_PERIOD_MINUTES, CHECK_PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (checker != null) {
            // shutdownNow interrupts a pass in progress and cancels the next scheduled one.
            checker.shutdownNow();
        }
        super.onDestroy();
    }

    public void setProjectFolderName(String projectFolderName) {
        cacheUploadData.setProjectFolderName(projectFolderName);
    }

    public void setProjectName(String projectName) {
        cacheUploadData.setProjectName(projectName);
    }

    public void setSharedFileUtils(AppPreferences sharedFileUtils) {
        this.sharedFileUtils = sharedFileUtils;
    }

    /**
     * 缓存报告，等待下次检查时上传
     */
    public void saveReport(ScanResult scanResult) {
        cacheUploadData.saveReport(scanResult);
    }

    /**
     * 逐个上传缓存的报告（平台地址未设置时不上传）
     */
    public void checkAndUpload() {
        // With no platform address, nothing is read or deleted, so cached reports simply wait for
        // a later pass.
        if (BaseUrl.PLATFORM_URL == null || BaseUrl.PLATFORM_URL.isEmpty()) {
            return;
        }
        // listFiles returns null when the folder is missing or cannot be read, and the filter
        // keeps only names ending in .ds.
        File[] files = new File(cacheUploadData.getUploadFilePath(null)).listFiles((dir, name) -> name.endsWith(".ds"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            String report = cacheUploadData.loadReport(file.getName());
            // A report that cannot be loaded is skipped and its file left in place.
            if (report == null) {
                continue;
            }
            FormBody.Builder body = new FormBody.Builder()
                    .add("method", AppConfig.diagnoseUploadMethod == null ? "ds.diagnose.upload" : AppConfig.diagnoseUploadMethod)
                    .add("data", report);
            if (sharedFileUtils != null) {
                body.add("guid", sharedFileUtils.getGuid());
            }
            Request request = new Request.Builder().url(BaseUrl.PLATFORM_URL).post(body.build()).build();
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx reply keeps the file and moves on to the next one in the same pass.
                if (response.isSuccessful()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A network or I/O failure ends the whole pass, so this file and every later one
                // wait for the next check.
                return;
            }
        }
    }
}
