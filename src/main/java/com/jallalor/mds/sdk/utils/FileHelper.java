/*
 * Extends FileUtils, so inherited helpers such as deleteFile are reachable through FileHelper. It
 * adds thin wrappers: directory creation is done here, while text reading and Uri-to-path lookup
 * are forwarded to ResourceReader and FilePathUtils.
 */
package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.helper.FilePathUtils;
import com.jallalor.mds.sdk.common.helper.ResourceReader;

import java.io.File;

/**
 * 文件工具（删除、保存图片等见 FileUtils），另有建目录、读文本和 Uri 转路径
 */
public class FileHelper extends FileUtils {

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // An existing directory returns true without mkdirs. path must be non-null, since new
        // File(null) throws.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delete(File file) {
        // Returns deleteFile's result unchanged.
        return deleteFile(file);
    }

    /**
     * UTF-8 文本；文件不存在时为 null
     */
    public static String readText(String path) {
        return ResourceReader.readFileAsString(path, "");
    }

    public static String getPath(Context context, Uri uri) {
        return FilePathUtils.getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FilePathUtils.getPathFromUri(context, uri);
    }
}
