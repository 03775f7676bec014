/*
 * Holds one shared working directory for the OBD module: init(dir) records the path and, if
 * nothing exists there yet, creates it along with any missing parent folders. getInstance creates
 * the single instance lazily on first use.
 */
package com.jallalor.mds.sdk.nmobd;

import java.io.File;

/**
 * 内蒙 OBD 检测的工作目录
 */
public class NmobdManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NmobdManager instance;
    private String nmobdDir;

    private NmobdManager() {
    }

    public static NmobdManager getInstance() {
        if (instance == null) {
            synchronized (NmobdManager.class) {
                if (instance == null) {
                    instance = new NmobdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记下目录, 目录不存在时创建
     */
    public void init(String dir) {
        nmobdDir = dir;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
