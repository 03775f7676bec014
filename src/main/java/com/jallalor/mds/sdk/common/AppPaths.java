/*
 * Builds every app directory path as a string under the external storage root, once, when the
 * class initializes. The paths are not created on disk here. Some end with a separator and some do
 * not, so callers must check which form they hold before appending a file name.
 */
package com.jallalor.mds.sdk.common;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的应用目录（MDS 根目录下）
 */
public class AppPaths {

    /** 外部存储根目录，以分隔符结尾 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator;
    /** MDS 根目录，rootPath 为以分隔符结尾的形式 */
    public static final String rootDir = ROOT_DIR + "MDS";
    /**
     * rootPath is rootDir plus a separator, so a name can be appended directly, as in rootPath +
     * "Cache".
     */
    public static final String rootPath = rootDir + File.separator;
    /**
     * CACHE_DIR, DOWNLOAD_PATH, APK_DIR and photoDir have no trailing separator; add
     * File.separator before a file name.
     */
    public static final String CACHE_DIR = rootPath + "Cache";
    /**
     * Ends with a separator, for example <root>/MDS/Cache/Picture/.
     */
    public static final String PICTURE_CACHE_DIR = CACHE_DIR + File.separator + "Picture" + File.separator;
    public static final String DOWNLOAD_PATH = rootPath + "Download";
    public static final String APK_DIR = DOWNLOAD_PATH + File.separator + "APK";
    public static final String HEADER_IMAGE_DIR = rootPath + "Header" + File.separator;
    public static final String photoDir = rootPath + "Photo";
    public static final String STORE_DATA_PATH = rootPath + "StoreData" + File.separator;
    public static final String STORE_STYLE_PATH = rootPath + "StoreStyle" + File.separator;
    /**
     * Like HEADER_IMAGE_DIR and the StoreData and StoreStyle paths, this one ends with a
     * separator.
     */
    public static final String nmobdDir = rootPath + "NMOBD" + File.separator;
    /** 诊断数据保存目录，登录后按用户设置 */
    public static String dataSaveDir = rootPath + "DATASAVE" + File.separator;
}
