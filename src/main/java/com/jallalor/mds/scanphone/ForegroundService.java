/*
 * Runs as a foreground service with an ongoing notification that shows the app's icon and label.
 * It creates a low-importance channel where the platform needs one, starts in the foreground on
 * every start command and removes the notification when destroyed. Clients cannot bind to it.
 */
package com.jallalor.mds.scanphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 扫描手机版运行期间的前台服务：常驻通知，使定位与导航在后台不被回收
 */
public class ForegroundService extends Service {
    private static final String CHANNEL_ID = "scan_phone_foreground";
    private static final int NOTIFICATION_ID = 0x5C02;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Notification channels exist from Android O; creating a channel with the same id again
        // keeps the existing one, so repeating this on each start has no extra effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to restart the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
