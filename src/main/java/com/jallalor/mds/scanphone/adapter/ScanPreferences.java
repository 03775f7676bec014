/*
 * Wraps the "scan_preferences" SharedPreferences file in a lazily built process-wide singleton.
 * The address can be read from it, and the whole file can be cleared.
 */
package com.jallalor.mds.scanphone.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.mds.sdk.vin.VinUtils;

/**
 * 扫描手机版的本地设置（导航就绪时清空）
 */
public class ScanPreferences {
    private static final String NAME = "scan_preferences";
    private static final String KEY_ADDRESS = "address";
    private static volatile ScanPreferences instance;
    private final SharedPreferences preferences;

    private ScanPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ScanPreferences getPreferences() {
        if (instance == null) {
            synchronized (ScanPreferences.class) {
                if (instance == null) {
                    // Built from VinUtils.getContext() on the first call, so that context must be
                    // available before getPreferences is first used.
                    instance = new ScanPreferences(VinUtils.getContext());
                }
            }
        }
        return instance;
    }

    public void clearPreferences() {
        // Removes every key in the file, including the address; apply writes in the background.
        preferences.edit().clear().apply();
    }

    /** 当前定位地址，未定位时为空串 */
    public String getAddress() {
        return preferences.getString(KEY_ADDRESS, "");
    }
}
