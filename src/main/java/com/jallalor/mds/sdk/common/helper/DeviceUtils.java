/*
 * Provides device identifiers through static methods. The shared deviceSn, when set, wins over the
 * system ANDROID_ID, which is read through the context saved by init. The remaining methods read
 * the hardware serial or build a value from build fields, returning "" where the system gives
 * nothing.
 */
package com.jallalor.mds.sdk.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备标识：扫描端使用的设备序列号（deviceSn），以及取得它的几种来源
 */
public class DeviceUtils {

    /** 当前使用的设备序列号 */
    public static String deviceSn = "";
    /** 上传检测报告时使用的设备序列号 */
    public static String reportSn = "";
    /**
     * Set by init; until then getAndroidId returns "".
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 系统的 ANDROID_ID；未 init 时为空串
     */
    public static String getAndroidId() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 已确定的设备序列号，没有时为 ANDROID_ID
     */
    public static String getDeviceId() {
        // Both null and "" fall back to ANDROID_ID, which is itself "" if init was never called.
        return deviceSn == null || deviceSn.isEmpty() ? getAndroidId() : deviceSn;
    }

    /**
     * 硬件序列号；系统不允许读取时为空串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerial(Activity activity) {
        try {
            // From Android O onward, reading the serial needs permission, and without it the call
            // throws SecurityException, which becomes "".
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // The placeholder Build.UNKNOWN is treated as no serial.
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 由设备型号信息拼成的备用序列号
     */
    public static String getFallbackSerial() {
        // Hex of the String hashCode, uppercased, at most 8 characters; a negative hash gives all
        // 8, because toHexString reads it as unsigned.
        return Integer.toHexString((Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD).hashCode()).toUpperCase();
    }
}
