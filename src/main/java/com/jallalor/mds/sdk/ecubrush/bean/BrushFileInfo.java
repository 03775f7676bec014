/*
 * Plain bean for one ECU flashing file, filled field by field through setters. BrushFileLoader
 * builds its task names from versionNum and fileName and downloads from savePath, so those three
 * fields must be set before a download.
 */
package com.jallalor.mds.sdk.ecubrush.bean;

/**
 * 刷写文件信息：系统名、车型编号、版本号、保存路径（下载地址）、文件名、类型、描述、大小
 */
public class BrushFileInfo {
    private String systemName;
    private String vehicleNum;
    private String versionNum;
    /**
     * Holds the remote address that BrushFileLoader downloads from, not a local directory.
     */
    private String savePath;
    private String fileName;
    private String fileType;
    private String description;
    /**
     * A long that stays 0 when never set.
     */
    private long fileSize;

    public String getSystemName() { return systemName; }
    public void setSystemName(String systemName) { this.systemName = systemName; }
    public String getVehicleNum() { return vehicleNum; }
    public void setVehicleNum(String vehicleNum) { this.vehicleNum = vehicleNum; }
    public String getVersionNum() { return versionNum; }
    public void setVersionNum(String versionNum) { this.versionNum = versionNum; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
