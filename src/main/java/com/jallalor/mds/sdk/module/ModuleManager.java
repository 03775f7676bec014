/*
 * Process-wide singleton that sets AppConfig.moduleLabel from the saved project name.
 */
package com.jallalor.mds.sdk.module;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 当前功能模块：扫描手机版进入时把车型列表使用的模块名设为项目名（未设置项目名时为 OBD）
 */
public class ModuleManager {
    public static final String MODULE_OBD = "OBD";
    private static volatile ModuleManager instance;
    /**
     * Double-checked locking: volatile makes the fully built object visible to other threads, and
     * the second null check inside the lock stops two threads from each creating an instance.
     */
    public static ModuleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    public void setModuleLabel(AppPreferences preferences) {
        String project = preferences == null ? null : preferences.getProjectName();
        // Null preferences and an empty project name both fall back to "OBD"; for example, project
        // "EV" sets the label to "EV".
        AppConfig.moduleLabel = TextUtils.isEmpty(project) ? MODULE_OBD : project;
    }
}
