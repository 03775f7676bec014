/*
 * Holds one brush file record as plain mutable fields, each with a getter and a setter: identity,
 * file name and size, the local and saved locations of the file, and the system, vehicle and
 * version it belongs to. No method checks or converts a value.
 */
package com.jallalor.mds.sdk.ecubrush.bean;

public class BrushBean {
    /**
     * createTime is a primitive, so it reads 0 until set. fileSize and id are Integer and stay
     * null when never set, so callers that unbox them must check for null first.
     */
    private long createTime;
    private String fileName;
    private Integer fileSize;
    private Integer id;
    private String localPath;
    private String savePath;
    private String systemName;
    private String vehicleNum;
    private String versionNum;

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public Integer getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
