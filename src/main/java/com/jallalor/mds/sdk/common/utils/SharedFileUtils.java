/*
 * Holds one boolean, whether to show the honor wall, cached in a field and backed by a
 * SharedPreferences file named by the caller.
 */
package com.jallalor.mds.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 荣誉墙的显示设置，保存在 SharedPreferences（文件名由调用方给出）
 */
public class SharedFileUtils {

    private static final String KEY_SHOW_HONOR_WALL = "show_honor_wall";

    private final SharedPreferences preferences;
    private boolean showHonorWall = true;

    private SharedFileUtils(SharedPreferences preferences) {
        this.preferences = preferences;
        loadHonorWallConfig();
    }

    public static SharedFileUtils getInstance(Context context, String name) {
        // Each call builds a new instance that reads the saved flag once. An instance does not see
        // changes made through another instance until loadHonorWallConfig is called again.
        return new SharedFileUtils(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * 重新读取保存的设置，默认显示
     */
    public void loadHonorWallConfig() {
        showHonorWall = preferences.getBoolean(KEY_SHOW_HONOR_WALL, true);
    }

    public boolean isShowHonorWall() {
        return showHonorWall;
    }

    public void setShowHonorWall(boolean show) {
        // The cached field changes immediately, while the write to the file is applied
        // asynchronously.
        showHonorWall = show;
        preferences.edit().putBoolean(KEY_SHOW_HONOR_WALL, show).apply();
    }
}
