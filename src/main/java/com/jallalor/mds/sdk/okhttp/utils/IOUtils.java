/*
 * Null-tolerant file and stream helpers: close without throwing, create a directory tree, and
 * recursively delete a file or directory.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件与流的小工具
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // 忽略
        }
    }

    public static boolean createFolder(String path) {
        if (path == null) return false;
        File folder = new File(path);
        // True if the directory already exists or `mkdirs` created it; false if a plain file sits
        // at that path and `mkdirs` fails.
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean delFileOrFolder(String path) {
        return path != null && delFileOrFolder(new File(path));
    }

    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // A directory has to be emptied before `delete` can succeed, so children are removed
        // depth-first; their results are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFileOrFolder(child);
                }
            }
        }
        // The result reflects only this entry's own deletion.
        return file.delete();
    }
}
