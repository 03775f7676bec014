/*
 * Plain data holder for one incremental update package of a vehicle series: its version, the
 * version it builds on, where the file is saved, its size and two integer ids. It is the element
 * type of the increment lists in DownloadVehicle, IncrementVehicleDownloadInfo and the VehicleData
 * entries handled by NetVehicleDataBean.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 增量更新的数据信息
 */
public class IncrementInfoBean{


    /**
     * 版本号
     */
    private String versionNum;
    /**
     * 文件全部路径
     */
    private String savePath;
    /**
     * 文件大小
     */
    private int fileSize;
    /**
     * 保存的版本号id
     */
    private int id;
    /**
     * 基于哪个版本进行做的增量更新
     */
    private String lastVersionNum;
    /**
     * 是否为全量更新
     */
    private int fullId;

    /**
     * fileSize is an int, so values above Integer.MAX_VALUE cannot be stored here.
     */
    public int getFileSize() {
        return fileSize;
    }

    public int getFullId() {
        return fullId;
    }

    public int getId() {
        return id;
    }

    public String getLastVersionNum() {
        return lastVersionNum;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFullId(int fullId) {
        this.fullId = fullId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastVersionNum(String lastVersionNum) {
        this.lastVersionNum = lastVersionNum;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
