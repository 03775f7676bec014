/*
 * Clears the shared FileLines.cachedLines and refills it with the given file's lines, replacing
 * earlier contents rather than appending to them.
 */
package com.jallalor.mds.sdk.storage;

import com.jallalor.mds.sdk.callback.FileLines;

import java.io.File;

/**
 * 读取车型目录下上次扫描留下的 Scan_Info.txt，各行放入 FileLines.cachedLines（退出车型菜单时清空）
 */
public class ScanInfoReader {

    public static void read(File file) {
        FileLines.cachedLines.clear();
        FileLines.cachedLines.addAll(FileLines.readLines(file));
    }
}
