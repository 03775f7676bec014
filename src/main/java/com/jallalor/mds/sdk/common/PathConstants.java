/*
 * Fixed when the class initializes, by appending DIAGNOSIS and a separator to AppPaths.rootPath.
 */
package com.jallalor.mds.sdk.common;

import java.io.File;

/**
 * 诊断程序根目录（MDS/DIAGNOSIS/）
 */
public class PathConstants {
    public static final String ROOT_PATH = AppPaths.rootPath + "DIAGNOSIS" + File.separator;
}
