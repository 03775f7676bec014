/*
 * Serializable holder for an app version check reply: result code, version, path, description and
 * size, each with a plain getter and setter.
 */
package com.jallalor.mds.sdk.httpbean;

import java.io.Serializable;

/**
 * APK版本检测返回
 */
public class CheckApkUpdateBean implements Serializable {

    /**
     * Kept as a string, so callers compare the result code as text.
     */
    private String resultcode;
    private String version;
    private String path;
    private String description;
    /**
     * An int that reads 0 when never set.
     */
    private int size;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
