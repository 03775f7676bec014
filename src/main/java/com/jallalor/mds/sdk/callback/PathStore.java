/*
 * Eager singleton holding two paths for one diagnosis. The volatile fields make a value set on one
 * thread visible to readers on another.
 */
package com.jallalor.mds.sdk.callback;

/**
 * 本次诊断所用的车型程序目录与车型品牌目录
 */
public class PathStore {
    private static final PathStore instance = new PathStore();
    private volatile String programPath;
    private volatile String brandPath;

    public static PathStore getInstance() {
        return instance;
    }

    public void setProgramPath(String programPath) {
        this.programPath = programPath;
    }

    public void setBrandPath(String brandPath) {
        this.brandPath = brandPath;
    }
}
