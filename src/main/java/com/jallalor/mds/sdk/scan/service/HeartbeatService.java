/*
 * Sends a running-time heartbeat through CommitHeartbeatPresenter once
 * setSharedUtilsToStartHeartbeat has been called on the bound service. The first heartbeat goes
 * out at once, then again 60 seconds after each one finishes, on a private single-thread
 * scheduler. Start and stop are synchronized and share that scheduler, which is also shut down
 * when the service is destroyed. The service additionally keeps the app id from the bind intent,
 * the build flavor and a DataTransferService for callers to read back.
 */
package com.jallalor.mds.sdk.scan.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.scan.presenter.CommitHeartbeatPresenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 诊断服务器心跳：绑定后按固定间隔上报程序运行状态
 */
public class HeartbeatService extends Service {
    /**
     * Gap in seconds between the end of one heartbeat and the start of the next.
     */
    public static final long HEARTBEAT_PERIOD_SECONDS = 60;
    private final StateUploadBinder binder = new StateUploadBinder();
    private ScheduledExecutorService scheduler;
    private AppPreferences sharedFileUtils;
    private String buildFlavor;
    private String appId;
    private DataTransferService bluetoothService;
    private WeakReference<Activity> activityRef;

    public class StateUploadBinder extends Binder {
        public HeartbeatService getService() {
            return HeartbeatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Taken from the APPID extra of the binding intent; a null intent leaves appId null.
        appId = intent != null ? intent.getStringExtra("APPID") : null;
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops the scheduler so no heartbeat runs after the service is gone.
        stopHeartbeat();
        super.onDestroy();
    }

    /**
     * 保存配置并开始心跳（重复调用只保留一个定时任务）
     */
    public synchronized void setSharedUtilsToStartHeartbeat(AppPreferences sharedFileUtils, String buildFlavor) {
        this.sharedFileUtils = sharedFileUtils;
        this.buildFlavor = buildFlavor;
        // The old scheduler is shut down first, so a repeated call replaces the schedule instead
        // of adding a second one.
        stopHeartbeat();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 sends the first heartbeat immediately after setup.
        scheduler.scheduleWithFixedDelay(this::sendHeartbeat, 0, HEARTBEAT_PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    private void sendHeartbeat() {
        // Reads the field once into a local so the null check and the call use the same object;
        // the serial number is null until preferences are set.
        AppPreferences prefs = sharedFileUtils;
        String clientNum = prefs != null ? prefs.getScanDeviceSn() : null;
        CommitHeartbeatPresenter.getInstance().commitHeartbeat(CommitHeartbeatPresenter.HEARTBEAT_TYPE_RUNNING_TIME, clientNum);
    }

    public synchronized void stopHeartbeat() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            // Clearing the field makes a later stop a no-op and lets the next start create a fresh
            // executor.
            scheduler = null;
        }
    }

    public void setBluetoothService(DataTransferService bluetoothService) {
        this.bluetoothService = bluetoothService;
    }

    public DataTransferService getBluetoothService() {
        return bluetoothService;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public String getAppId() {
        return appId;
    }

    public String getBuildFlavor() {
        return buildFlavor;
    }
}
