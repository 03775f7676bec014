/*
 * Process-wide singleton that gives registered listeners the last known location as a BDLocation
 * carrying only latitude and longitude. start reads the location once on the calling thread under
 * the instance lock. It then posts delivery to the main thread for the listeners registered at
 * that moment. Registration and start share the same lock.
 */
package com.jallalor.mds.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端：registerListener 注册监听，unRegisterLocationListener 取消监听，start 开始定位。用系统已知的最近位置（GPS 优先，其次网络），
 * 在主线程交给各监听；已开始时再次 start 不重复定位，没有定位权限或没有位置时不回调
 */
public class LocationClient {
    private static LocationClient instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private LocationClient(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold the
        // caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocationClient(context);
        }
        return instance;
    }

    public synchronized void registerListener(BDAbstractLocationListener listener) {
        // Null and already registered listeners are ignored, so each listener is called at most
        // once per delivery.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        // Set before the lookup and never reset, so every later call returns above, even when this
        // one found no location and delivered nothing.
        started = true;
        final Location location = lastKnownLocation();
        if (location == null) {
            return;
        }
        // Copied under the lock so the posted task iterates a fixed list even if listeners change
        // before it runs.
        final List<BDAbstractLocationListener> targets = new ArrayList<>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation bd = new BDLocation();
                bd.setLatitude(location.getLatitude());
                bd.setLongitude(location.getLongitude());
                for (BDAbstractLocationListener l : targets) {
                    l.onReceiveLocation(bd);
                }
            }
        });
    }

    private Location lastKnownLocation() {
        // Either fine or coarse permission is enough; with neither, no provider is queried.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The GPS fix comes first and the network fix is used only when GPS has none; an
            // unknown provider or a revoked permission becomes null.
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
