package com.jallalor.mds.sdk.utils;

import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.common.helper.ResourceReader;

import java.io.File;

/**
 * 文件工具（删除、保存图片等见 FileUtils），另有建目录与读文本
 */
public class FileHelper extends FileUtils {

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * UTF-8 文本；文件不存在时为 null
     */
    public static String readText(String path) {
        return ResourceReader.readFileAsString(path, "");
    }
}
