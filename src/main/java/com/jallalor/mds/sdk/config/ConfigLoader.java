/*
 * Lazily created singleton that copies two read-through flags from a preferences object into
 * static AppConfig fields.
 */
package com.jallalor.mds.sdk.config;

import android.content.Context;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 启动时把保存在偏好文件中的设置读入进程内的 AppConfig
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    private final Context context;

    private ConfigLoader(Context context) {
        // Only the application context is kept. A context passed to a later getInstance call is
        // ignored because the instance already exists.
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    /** prefs 为空时取共用的偏好文件 shared_file */
    public void load(AppPreferences prefs) {
        if (prefs == null) {
            prefs = AppPreferences.getInstance(context, "shared_file");
        }
        // The values are copied once; a later change in the preferences reaches AppConfig only
        // through another load.
        AppConfig.readThrough = prefs.isReadThrough();
        AppConfig.localReadThrough = prefs.isLocalReadThrough();
    }
}
