/*
 * Creates the data directory, and any missing parents, on demand.
 */
package com.jallalor.mds.sdk.util;

import java.io.File;

/**
 * 车型程序数据目录
 */
public class FileEntry {

    /**
     * 确保数据目录存在，目录已存在时不做任何事
     *
     * @return 目录存在（或已建好）时为 true
     */
    public static boolean prepareDataDir(String dataPath) {
        if (dataPath == null) {
            return false;
        }
        File dir = new File(dataPath);
        // isDirectory is checked first, so an existing directory returns true without calling
        // mkdirs. A plain file at the path fails both checks and gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
