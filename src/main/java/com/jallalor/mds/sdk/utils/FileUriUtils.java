/*
 * One forward to FileProviderHelper.getUriForFile, turning a local File into a Uri for another
 * app.
 */
package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.jallalor.mds.sdk.callback.FileProviderHelper;

import java.io.File;

/**
 * 交给相机等其他应用的文件地址（见 FileProviderHelper）
 */
public class FileUriUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProviderHelper.getUriForFile(context, file);
    }
}
