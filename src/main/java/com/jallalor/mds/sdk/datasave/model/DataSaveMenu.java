/*
 * Serializable bean for one entry of the data-save listing, holding name, path, type, a parent
 * flag, size and modification time through plain getters and setters. DataSaveShowOperate fills it
 * from server JSON with Gson by field name and uses isFile to skip directories.
 */
package com.jallalor.mds.sdk.datasave.model;

import java.io.Serializable;

/**
 * 数据保存目录中的一项：menuType 0 为目录，1 为文件
 */
public class DataSaveMenu implements Serializable {
    public static final int TYPE_DIR = 0;
    public static final int TYPE_FILE = 1;

    private String menuName;
    private String menuPath;
    /**
     * Defaults to 0 (TYPE_DIR); only 1 counts as a file, and isFile reports any other value as not
     * a file.
     */
    private int menuType;
    private boolean hasParent;
    private long fileSize;
    private long modifyTime;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public void setMenuPath(String menuPath) {
        this.menuPath = menuPath;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public boolean isFile() {
        return menuType == TYPE_FILE;
    }

    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
