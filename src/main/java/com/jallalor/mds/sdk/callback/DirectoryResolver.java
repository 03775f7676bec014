/*
 * Resolves a named subdirectory under the app-specific external files directory and creates it
 * when it is missing.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用外部存储目录下的子目录（不存在时创建）
 */
public class DirectoryResolver {

    /**
     * @param type 传给 getExternalFilesDir 的类型，空串表示根目录
     * @param name 子目录名
     */
    public static File getDirectory(Context context, String type, String name) {
        File base = context.getExternalFilesDir(TextUtils.isEmpty(type) ? null : type);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
