/*
 * Singleton that reads the last known location once per request. It passes the result, as a
 * BDLocation with only latitude and longitude, straight to the given listener on the calling
 * thread. requestLocation is an alias for startLocation, and stop is an alias for stopLocation.
 */
package com.jallalor.mds.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 取一次当前位置交给监听：用系统已知的最近位置（GPS 优先，其次网络）；没有定位权限或没有位置时不回调
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final Context context;
    private BDLocationListener listener;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Replaces any earlier listener. Delivery happens before this method returns, or not at all
     * when there is no location or the listener is null.
     */
    public void startLocation(BDLocationListener listener) {
        this.listener = listener;
        Location location = lastKnownLocation();
        if (location != null && this.listener != null) {
            BDLocation bd = new BDLocation();
            bd.setLatitude(location.getLatitude());
            bd.setLongitude(location.getLongitude());
            this.listener.onReceiveLocation(bd);
        }
    }

    public void requestLocation(BDLocationListener listener) {
        startLocation(listener);
    }

    /**
     * Only drops the stored reference; no location request is running that would need cancelling.
     */
    public void stopLocation() {
        listener = null;
    }

    public void stop() {
        stopLocation();
    }

    private Location lastKnownLocation() {
        // Either permission suffices, GPS is tried before network, and exceptions from the manager
        // become null, as in LocationClient.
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
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
