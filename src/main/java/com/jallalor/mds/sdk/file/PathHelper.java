/*
 * Turns a relative model-folder path into a slash-separated module path with no leading or
 * trailing separators.
 */
package com.jallalor.mds.sdk.file;

/**
 * 车型程序目录中模块（系统）路径的写法
 */
public class PathHelper {

    /**
     * 车型目录之后的相对路径写成服务器使用的模块路径："/" 分隔，去掉首尾的分隔符，
     * 例如 "Engine\\EMS\\" 为 "Engine/EMS"；null 为空串
     */
    public static String getModulePath(String relativePath) {
        if (relativePath == null) {
            return "";
        }
        String path = relativePath.replace('\\', '/');
        // The loops strip repeated separators, e.g. "//A/B//" gives "A/B", while an inner "A//B"
        // stays as it is.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
