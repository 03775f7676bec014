/*
 * Records when the daily resource-update check fires. registerAlarm asks AlarmManager to start
 * this service with ACTION_CHECK_UPDATE about once a day. Each such start reaches onStartCommand,
 * which stores the current time for getLastCheckTime. Preferences and the build flavor are only
 * stored here; binding returns the service itself.
 */
package com.jallalor.mds.sdk.scan.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 诊断资源更新检查：注册每日闹钟，到时由本服务接收 ACTION_CHECK_UPDATE
 */
public class ResourceUpdateService extends Service {
    /**
     * The same string is set on the alarm intent and checked in onStartCommand, so the two must
     * stay equal.
     */
    public static final String ACTION_CHECK_UPDATE = "com.jallalor.mds.action.CHECK_RESOURCE_UPDATE";
    private final ResourceUpdateBinder binder = new ResourceUpdateBinder();
    private AppPreferences sharedFileUtils;
    private String buildFlavor;
    /**
     * Wall-clock milliseconds of the last alarm delivery, or 0 before the first one.
     */
    private long lastCheckTime;

    public class ResourceUpdateBinder extends Binder {
        public ResourceUpdateService getService() {
            return ResourceUpdateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CHECK_UPDATE.equals(intent.getAction())) {
            // Only the alarm action updates the timestamp; any other start leaves it unchanged.
            lastCheckTime = System.currentTimeMillis();
        }
        // NOT_STICKY: if the process is killed, the service is not restarted until something
        // starts it again, such as the next alarm.
        return START_NOT_STICKY;
    }

    public void setSharedFileUtils(AppPreferences sharedFileUtils) {
        this.sharedFileUtils = sharedFileUtils;
    }

    public void setBuildFlavor(String buildFlavor) {
        this.buildFlavor = buildFlavor;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * 每天检查一次资源更新
     */
    public void registerAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(this, ResourceUpdateService.class).setAction(ACTION_CHECK_UPDATE);
        // Request code 0 and an identical intent on every call, together with FLAG_UPDATE_CURRENT,
        // yield the same PendingIntent, so AlarmManager replaces the earlier alarm instead of
        // adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the first check comes
        // about one day after registration and then roughly daily, with the system free to shift
        // the exact times.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
