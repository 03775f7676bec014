/*
 * Passes the call unchanged to FileProviderHelper.getUriForFile, so both give the same content Uri
 * for a file.
 */
package com.jallalor.mds.sdk.callback;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件的 content:// 地址，见 FileProviderHelper
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProviderHelper.getUriForFile(context, file);
    }
}
