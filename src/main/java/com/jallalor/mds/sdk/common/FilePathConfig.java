package com.jallalor.mds.sdk.common;

/**
 * 应用文件根目录（外部存储 MDS 目录，以分隔符结尾）
 */
public class FilePathConfig {
    public static final String appBasePath = AppPaths.rootPath;
}
