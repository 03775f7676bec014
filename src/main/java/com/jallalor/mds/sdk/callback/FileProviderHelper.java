/*
 * Builds a content Uri for a file through FileProvider. The authority is packageName + ".provider"
 * and must match a provider declared in the manifest.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 把文件交给相机、安装器等其他应用时使用的 content:// 地址（FileProvider，授权名为 包名 + ".provider"）
 */
public class FileProviderHelper {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
