// Stand-in for com.tencent.mmkv.MMKV (Tencent MMKV key-value store): stores its values in a SharedPreferences file
// named after the MMKV id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    /** Receives MMKV's log lines. */
    public interface LogHandler {
        void log(String content);
    }

    private static Context sContext;
    private static LogHandler sLogHandler;
    private static MMKV sDefault;
    private final SharedPreferences mPrefs;

    private MMKV(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * Unlike MMKV, no native library is loaded and no directory is created here: only the context
     * is kept and the files/mmkv path is built and returned.
     */
    public static String initialize(Context context, LogHandler handler) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLogHandler = handler;
        String root = sContext.getFilesDir().getAbsolutePath() + "/mmkv";
        if (handler != null) handler.log("MMKV root: " + root);
        return root;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (sDefault == null) sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return sDefault;
    }

    public boolean encode(String key, boolean value) {
        return mPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return mPrefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return value == null ? mPrefs.edit().remove(key).commit() : mPrefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return mPrefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return mPrefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void removeValueForKey(String key) {
        mPrefs.edit().remove(key).commit();
    }
}
