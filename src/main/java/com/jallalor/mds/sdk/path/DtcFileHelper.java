/*
 * String helpers for DTC file paths; both methods run the path through FileUtils.normalizePath
 * first.
 */
package com.jallalor.mds.sdk.path;

import com.jallalor.mds.sdk.callback.FileUtils;

import java.io.File;

/**
 * 故障码图片目录：动作路径所在的上级目录
 */
public class DtcFileHelper {

    public static String getImgParentPath(String actionPath) {
        if (actionPath == null) {
            return "";
        }
        String path = FileUtils.normalizePath(actionPath);
        int index = path.lastIndexOf(File.separatorChar);
        // Keeps the trailing separator, e.g. "a/b/c.xml" gives "a/b/"; a path with no separator,
        // or only a leading one, is returned whole.
        return index > 0 ? path.substring(0, index + 1) : path;
    }

    /**
     * 由解压出的文件路径得到故障码文件名（去掉目录和扩展名），如 "a/b/P0101.txt" 得到 "P0101"
     */
    public static String parseDtcCode(String filePath) {
        String path = FileUtils.normalizePath(filePath);
        // Takes the part after the last '/' and drops only the last extension; a name starting
        // with a dot, such as ".txt", is kept unchanged because dot is 0.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
