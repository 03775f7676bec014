/*
 * A mutable static that stays null until some code assigns it, so readers must handle the unset
 * case.
 */
package com.jallalor.mds.sdk.common;

/**
 * 应用文件根目录：诊断程序目录（以分隔符结尾），StoragePaths 建好目录时设定
 */
public class FilePathConfig {
    public static String appBasePath;
}
