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
        return index > 0 ? path.substring(0, index + 1) : path;
    }
}
